/*
 * Clears the stored account through the fragment when the logout area is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    LogoutClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.logout();
    }
}
