/*
 * Delayed splash step that opens the intro screen and finishes the splash activity.
 */
package cn.dordefen.main;

import android.content.Intent;

class SplashToIntroTask implements Runnable {
	
	final YPSplashActivity activity;
	
	SplashToIntroTask(YPSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        Intent intent = new Intent(activity, YPIntroViewActivity.class);
        activity.startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        activity.finish();
	}

}
