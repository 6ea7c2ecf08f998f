/*
 * Opens the login screen through the fragment when the login button is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    LoginClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openLogin();
    }
}
