// Stand-in for the WeChat SDK class WXAPIFactory, not the vendor SDK: its IWXAPI never reaches
// WeChat. sendReq answers the way WeChat does for an unpaid order: it starts the app's
// <package>.wxapi.WXPayEntryActivity with _wxapi_command_type 5 and _wxapi_baseresp_errcode -2
// (user cancelled), or 0 only after a test called setPaidForTest(true). handleIntent turns those
// extras into a PayResp for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean paid;

    /** Test hook: true makes the next pay requests answer paid (errCode 0). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra("_wxapi_command_type", 5);
                intent.putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")
                        || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                // Any _wxapi_command_type value gives a PayResp here, whereas the WeChat SDK picks
                // the response class by that type.
                handler.onResp(new PayResp(intent.getIntExtra("_wxapi_baseresp_errcode", -2)));
                return true;
            }
        };
    }
}
