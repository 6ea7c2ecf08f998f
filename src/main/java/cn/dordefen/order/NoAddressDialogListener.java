package cn.dordefen.order;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can go back and choose an address.
 */
class NoAddressDialogListener implements android.content.DialogInterface.OnClickListener {

	NoAddressDialogListener(YPMakeOrderActivity yPMakeOrderActivity) {
		activity = yPMakeOrderActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	final YPMakeOrderActivity activity;
}
