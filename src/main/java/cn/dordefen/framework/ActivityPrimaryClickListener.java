package cn.dordefen.framework;

import android.view.View;

/**
 * Click handler that reruns initViews on the held activity on every click.
 */
class ActivityPrimaryClickListener implements View.OnClickListener {

	final YPBaseActivity activity;

	ActivityPrimaryClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews();
	}

}
