/*
 * Handles the negative button of the optional update dialog; a click does nothing beyond the
 * dialog's own dismissal.
 */
package cn.dordefen.common;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {

	final UpdateManager owner;

	CancelUpdateListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
