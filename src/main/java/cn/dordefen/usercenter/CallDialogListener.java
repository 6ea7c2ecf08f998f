/*
 * Handles the confirm button of the call dialog by dialing the fragment's servicePhone through
 * ACTION_CALL, which places the call directly instead of opening the dialer.
 */
package cn.dordefen.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallDialogListener implements DialogInterface.OnClickListener {
    final UserCenterFragment fragment;


    CallDialogListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+fragment.servicePhone));
        fragment.startActivity(intent);
    }
}
