/*
 * Click handler that reloads a YPBaseActivity by calling its initData on every click.
 */
package cn.dordefen.framework;

import android.view.View;

class ActivityLoadClickListener implements View.OnClickListener {
	final YPBaseActivity activity;

	ActivityLoadClickListener(YPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initData();
	}

}
