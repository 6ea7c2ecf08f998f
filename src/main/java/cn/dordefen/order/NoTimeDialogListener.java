package cn.dordefen.order;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can go back and choose a time.
 */
class NoTimeDialogListener implements android.content.DialogInterface.OnClickListener {

	NoTimeDialogListener(YPMakeOrderActivity yPMakeOrderActivity) {
		activity = yPMakeOrderActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	final YPMakeOrderActivity activity;
}
