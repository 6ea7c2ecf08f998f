package cn.dordefen.order;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can go back and choose an address.
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	DismissDialogListener(YPMakeOrderActivity yPMakeOrderActivity) {
		activity = yPMakeOrderActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	final YPMakeOrderActivity activity;
}
