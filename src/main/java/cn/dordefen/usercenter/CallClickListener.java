/*
 * Asks the fragment to offer a call to customer service when the phone text is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    CallClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callService();
    }
}
