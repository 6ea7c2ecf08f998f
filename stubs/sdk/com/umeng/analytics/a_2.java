// Stand-in for the obfuscated Umeng analytics class a_2, not the vendor SDK: b gives no channel
// (null); a(boolean) is recorded in MobclickAgent.recorded and does nothing else.
package com.umeng.analytics;

import android.content.Context;

public class a_2 {
    public static String b(Context context) {
        return null;
    }

    public static void a(boolean enabled) {
        MobclickAgent.recorded.add(new Object[] {"a_2.a", null, null, enabled});
    }
}
