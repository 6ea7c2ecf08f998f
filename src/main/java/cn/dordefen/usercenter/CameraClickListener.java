/*
 * Dialog choice that opens the camera. onClick tells the capture activity to write the picture to
 * the fragment's photoFile, and starts it from the fragment so the result reaches that fragment's
 * onActivityResult.
 */
package cn.dordefen.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Takes a photo into the fragment's photoFile. The result comes back under request code 1
 * (REQUEST_CAMERA).
 */
class CameraClickListener implements DialogInterface.OnClickListener {
    final UserCenterFragment fragment;


    CameraClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoFile must already be set when the dialog is clicked, because the camera writes the
        // picture to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
        fragment.startActivityForResult(intent, UserCenterFragment.REQUEST_CAMERA);
    }
}
