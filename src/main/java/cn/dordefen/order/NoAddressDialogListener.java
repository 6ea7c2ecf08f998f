/*
 * Dialog button handler used when an order has no address; whichever button is pressed, it only
 * dismisses the dialog.
 */
package cn.dordefen.order;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can go back and choose an address.
 */
class NoAddressDialogListener implements android.content.DialogInterface.OnClickListener {

	NoAddressDialogListener(YPMakeOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final YPMakeOrderActivity activity;
}
