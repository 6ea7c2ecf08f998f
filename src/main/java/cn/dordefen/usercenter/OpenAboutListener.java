/*
 * Opens the about screen through the fragment when the about row is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class OpenAboutListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    OpenAboutListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAbout();
    }
}
