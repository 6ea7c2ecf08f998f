/*
 * Forwards taps on the login button to the activity, which hides the keyboard and sends the login
 * request.
 */
package cn.dordefen.usercenter.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final YPLoginActivity activity;
	LoginClickListener(YPLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.login();
	}
}
