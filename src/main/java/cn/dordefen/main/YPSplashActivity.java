/*
 * Shows the splash screen, then after 1.5 seconds opens either the intro, on the first launch of
 * this app version, or the main screen.
 */
package cn.dordefen.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cn.dordefen.R;
import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseActivity;

public class YPSplashActivity extends YPBaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ypsplash);
        setSwipeEnabled(false);
        
        // The intro runs when no version is stored or the stored one
        // differs from the current one.
        SharedPreferences settings = getSharedPreferences("INTRO_VER", MODE_PRIVATE);
        String savedVersionString = settings.getString("ver", null);
        // The null check comes first to cover first installs, where no version has been stored
        // yet.
        if (savedVersionString != null && savedVersionString.equals(BaseRequest.getAppVersionName(this))) {
        	new Handler().postDelayed(new SplashToMainTask(this), 1500);
        } else {
        	// The current version is stored before the intro runs, so the next launch of the same
        	// version goes straight to the main screen.
        	SharedPreferences.Editor editor = settings.edit();
        	editor.putString("ver", BaseRequest.getAppVersionName(this));
        	editor.apply();
        	
        	new Handler().postDelayed(new SplashToIntroTask(this), 1500);
        }
    }
}
