// Stand-in for the WeChat SDK class PayResp, not the vendor SDK: the pay response the stand-in
// IWXAPI builds from the extras it put on the WXPayEntryActivity intent (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public PayResp(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public int getType() {
        return 5;
    }
}
