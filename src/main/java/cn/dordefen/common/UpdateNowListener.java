/*
 * Handles the only button of the forced update dialog by passing the owning manager's context to
 * com.umeng.update.c.a.
 */
package cn.dordefen.common;

import android.content.DialogInterface;

class UpdateNowListener implements DialogInterface.OnClickListener {

	final UpdateManager owner;

	UpdateNowListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.umeng.update.c.a(owner.context);
	}

}
