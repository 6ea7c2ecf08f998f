package cn.dordefen.order;

import android.content.DialogInterface;

/**
 * Only closes the dialog so the user can go back and choose a time.
 */
class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {

	DismissDialogListener2(YPMakeOrderActivity yPMakeOrderActivity) {
		activity = yPMakeOrderActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	final YPMakeOrderActivity activity;
}
