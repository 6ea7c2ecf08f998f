/*
 * Sends the back arrow through onBackPressed, so any override of it in the activity also runs for
 * the arrow.
 */
package cn.dordefen.framework;

import android.view.View;

/**
 * The title bar's back arrow: goes through the activity's own back handling.
 */
class BackClickListener implements View.OnClickListener {

	final YPBaseActivity activity;

	BackClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
