// Stand-in for the Umeng analytics class MobclickAgent, not the vendor SDK: nothing is sent; each
// call is recorded in the static list recorded (method, event id, map, value) for tests to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One entry per call: {method, eventId, map, value}; unused parts are null. */
    public static final List<Object[]> recorded = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void onResume(Context context) {
        recorded.add(new Object[] {"onResume", null, null, null});
    }

    public static void onPause(Context context) {
        recorded.add(new Object[] {"onPause", null, null, null});
    }

    public static void a(Context context, String eventId, Map<String, String> map, int value) {
        recorded.add(new Object[] {"a", eventId, map, value});
    }
}
