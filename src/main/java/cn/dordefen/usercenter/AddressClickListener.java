/*
 * Opens the address manager through the user center fragment when the view it is attached to is
 * tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    AddressClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAddress();
    }
}
