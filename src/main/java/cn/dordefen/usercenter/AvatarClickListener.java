/*
 * Shows the fragment's avatar choice dialog, with camera and gallery, when the photo view is
 * tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    AvatarClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAvatarDialog();
    }
}
