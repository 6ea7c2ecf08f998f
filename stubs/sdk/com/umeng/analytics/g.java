// Stand-in for the obfuscated Umeng analytics class g, not the vendor SDK: nothing is sent; the
// event is recorded in MobclickAgent.recorded for tests to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class g {
    public static void a(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.recorded.add(new Object[] {"g.a", eventId, map, value});
    }
}
