// Stand-in for the WeChat SDK interface IWXAPI, not the vendor SDK: only the members the app calls;
// WXAPIFactory gives the implementation that answers without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
