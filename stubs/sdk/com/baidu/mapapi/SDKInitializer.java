// Stand-in for the Baidu map SDK class SDKInitializer, not the vendor SDK: initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
