/*
 * Runs app-wide setup when the process starts and exposes the Application object statically.
 * onCreate stores the instance first. Image loading, accounts, sync and addresses are set up only
 * in the main process, while location setup runs in every process. The main process is found by
 * looking up the current pid among the running processes and checking its name for a colon.
 */
package cn.dordefen.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The Application entry point.
 */
public class YPApplication extends Application {

    private static YPApplication instance;

    public static YPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (isMainProcess(this)) {
            AppInitializer.getInstance().initImageLoader(this);
            AppInitializer.getInstance().initAccountManager(this);
            AppInitializer.getInstance().initSync(this);
            AppInitializer.getInstance().initAddressManager(this);
            
            com.umeng.analytics.a_2.a(true);
        }
        AppInitializer.getInstance().initLocation(this);
    }

    /**
     * Validate if current process is main process.
     */
    public static boolean isMainProcess(Context context) {
        // Secondary processes have names like "package:name", so a name without a colon means the
        // main process.
        return getProcessName(context).indexOf(":") <= -1;
    }

    static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
