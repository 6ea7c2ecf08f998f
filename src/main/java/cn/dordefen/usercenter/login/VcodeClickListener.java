package cn.dordefen.usercenter.login;

import android.view.View;

/**
 * Forwards taps on the code button to the activity, which requests a code.
 */
class VcodeClickListener implements View.OnClickListener {
	final YPLoginActivity activity;
	VcodeClickListener(YPLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.requestVcode();
	}
}
