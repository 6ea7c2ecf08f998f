package cn.dordefen.framework;

import android.view.View;

/**
 * Does the same as the primary listener: every click reruns initViews on the activity.
 */
class ActivitySecondaryClickListener implements View.OnClickListener {

	final YPBaseActivity activity;

	ActivitySecondaryClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews();
	}

}
