/*
 * Static helper for the translucent window that swipe-back needs so the screen underneath shows
 * through.
 */
package cn.dordefen.framework;

import android.app.Activity;

public class SwipeBackUtil {
    /**
     * Makes the window translucent, so the screen below shows while the content slides out.
     */
    public static void makeTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
