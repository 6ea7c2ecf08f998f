/*
 * Posts one message per timer run to the activity's handler, so each countdown tick updates views
 * on the handler's thread instead of the timer thread.
 */
package cn.dordefen.usercenter.login;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final YPLoginActivity activity;
	CountdownTask(YPLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
