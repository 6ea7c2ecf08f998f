/*
 * Saves the nickname typed into the edit dialog by sending it through a new EditProfileModel, then
 * closes the dialog without waiting for the reply. The result reaches the fragment later through
 * EventBus.
 */
package cn.dordefen.usercenter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class SaveNameListener implements View.OnClickListener {
    final UserCenterFragment fragment;
    final EditText nameInput;
    final AlertDialog dialog;


    SaveNameListener(UserCenterFragment fragment, EditText nameInput, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        EditProfileModel model = new EditProfileModel(fragment.getActivity());
        model.nickName = nameInput.getText().toString();
        model.send();
        // The dialog closes right away, whether or not the request later succeeds.
        dialog.dismiss();
    }
}
