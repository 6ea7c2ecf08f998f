/*
 * Handles the cancel button of the call dialog and does nothing, because AlertDialog already
 * dismisses itself after a button press.
 */
package cn.dordefen.usercenter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final UserCenterFragment fragment;


    CancelDialogListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
