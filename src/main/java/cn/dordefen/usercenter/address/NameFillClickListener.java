package cn.dordefen.usercenter.address;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.dordefen.usercenter.EditProfileModel;

/**
 * Puts the entered name into an EditProfileModel's nickName, calls send on it, then
 * closes the prompt. The address stays unsaved until Save is tapped again.
 */
class NameFillClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        EditProfileModel editProfileModel = new EditProfileModel(activity);
        editProfileModel.nickName = nameInput.getText().toString();
        editProfileModel.send();
        dialog.dismiss();
    }

    NameFillClickListener(YPAddressEditActivity activity, EditText nameInput, AlertDialog dialog)
    {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    final YPAddressEditActivity activity;
    final EditText nameInput;
    final AlertDialog dialog;
}
