/*
 * Retry handler for a YPBaseActivity whose first load failed; it holds the activity strongly for
 * as long as a view keeps the listener.
 */
package cn.dordefen.framework;

import android.view.View;

/**
 * Click handler that reruns initViews on the held activity on every click.
 */
class ActivityInitialErrorClickListener implements View.OnClickListener {

	final YPBaseActivity activity;

	ActivityInitialErrorClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews();
	}

}
