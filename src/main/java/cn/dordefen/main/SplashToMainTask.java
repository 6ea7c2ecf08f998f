/*
 * Delayed splash step that opens the main screen and finishes the splash activity.
 */
package cn.dordefen.main;

import android.content.Intent;

class SplashToMainTask implements Runnable {
	
	final YPSplashActivity activity;
	
	SplashToMainTask(YPSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        Intent intent = new Intent(activity, YPMainActivity.class);
        activity.startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        activity.finish();
	}

}
