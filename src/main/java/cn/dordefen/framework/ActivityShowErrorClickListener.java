/*
 * Retry handler for a YPBaseActivity's error view; like its sibling, it keeps the activity
 * referenced while the listener is attached.
 */
package cn.dordefen.framework;

import android.view.View;

/**
 * Does the same as ActivityInitialErrorClickListener: every click reruns initViews on the activity.
 */
class ActivityShowErrorClickListener implements View.OnClickListener {

	final YPBaseActivity activity;

	ActivityShowErrorClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews();
	}

}
