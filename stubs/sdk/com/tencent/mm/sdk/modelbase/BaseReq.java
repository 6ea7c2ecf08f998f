// Stand-in for the WeChat SDK class BaseReq, not the vendor SDK: an empty base of PayReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
