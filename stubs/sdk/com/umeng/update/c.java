// Stand-in for the obfuscated Umeng update class c, not the vendor SDK: no update is fetched; each
// request is counted in the static counter requested for tests to read.
package com.umeng.update;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class c {
    public static final AtomicInteger requested = new AtomicInteger();

    public static void a(Context context) {
        requested.incrementAndGet();
    }
}
