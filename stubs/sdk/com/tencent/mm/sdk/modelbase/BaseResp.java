// Stand-in for the WeChat SDK class BaseResp, not the vendor SDK: the error code and type of a
// response built by the stand-in IWXAPI.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
