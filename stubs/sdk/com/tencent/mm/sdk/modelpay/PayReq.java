// Stand-in for the WeChat SDK class PayReq, not the vendor SDK: a plain holder of the pay request
// fields; the stand-in IWXAPI sends nothing to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public PayReq() {
    }
}
