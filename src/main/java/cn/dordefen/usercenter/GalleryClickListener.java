/*
 * Dialog choice that opens the image picker on external media. It starts the picker from the
 * fragment, so the chosen image's content URI comes back to that fragment's onActivityResult.
 */
package cn.dordefen.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Picks a photo from the gallery. The result comes back under request code 2 (REQUEST_GALLERY).
 */
class GalleryClickListener implements DialogInterface.OnClickListener {
    final UserCenterFragment fragment;


    GalleryClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, UserCenterFragment.REQUEST_GALLERY);
    }
}
