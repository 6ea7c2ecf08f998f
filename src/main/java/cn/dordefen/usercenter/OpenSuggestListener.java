/*
 * Opens the feedback screen through the fragment when the suggestion row is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class OpenSuggestListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    OpenSuggestListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openSuggest();
    }
}
