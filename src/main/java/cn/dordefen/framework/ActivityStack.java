/*
 * Process-wide list of activities in the order addActivity received them. Each activity must also
 * call removeActivity, since nothing else drops an entry. findActivity and popTo walk the list
 * newest first to locate a screen and to finish every screen added after it.
 */
package cn.dordefen.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered list of live activities, oldest first.
 */
public class ActivityStack {
    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Created lazily on the first call with no locking, so calls should stay on one thread.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest live instance of exactly that class, or null.
     */
    public Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Matches the exact class, so a subclass instance is not found. Finishing activities
            // are skipped because they stay listed until removeActivity runs.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every activity above the newest instance of the class, keeping that instance. When
     * there is none, nothing happens.
     */
    public void popTo(Class<?> cls) {
        Activity target = findActivity(cls);
        if (target == null) {
            return;
        }
        int index = activities.indexOf(target);
        // finish() only requests the close and the entries leave later through removeActivity, so
        // the loop's indices stay valid. For example, [A, B, C, D] with popTo(B) finishes D, then
        // C.
        for (int i = activities.size() - 1; i > index; i--) {
            activities.get(i).finish();
        }
    }
}
