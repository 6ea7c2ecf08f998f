/*
 * Opens the nickname edit dialog through the fragment when the edit icon is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class EditNameClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    EditNameClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showEditNameDialog();
    }
}
