// Stand-in for the WeChat SDK interface IWXAPIEventHandler, not the vendor SDK: receives the
// response the stand-in IWXAPI builds in handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
