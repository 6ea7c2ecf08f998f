// Stand-in for the Umeng social class UMWXHandler, not the vendor SDK: a WeChat SSO handler that
// does nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void d(boolean circle) {
    }
}
