/*
 * Advances the login screen's resend countdown for every message the handler receives, whatever
 * its what value, and reports it as handled.
 */
package cn.dordefen.usercenter.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandlerCallback implements Handler.Callback {
	final YPLoginActivity activity;
	CountdownHandlerCallback(YPLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		activity.updateCountdown();
		return true;
	}
}
