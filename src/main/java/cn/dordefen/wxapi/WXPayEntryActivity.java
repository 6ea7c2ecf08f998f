/*
 * Receives the WeChat pay callback. onCreate gives the launching Intent to a WeChat API built with
 * the app id, and that API calls back onResp with the result. onResp then forwards the result to
 * PaymentManager tagged TYPE_WECHAT and closes the screen.
 */
package cn.dordefen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.dordefen.main.AppConstants;
import cn.dordefen.payment.PaymentManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this class of the app's wxapi package with the pay result, which goes to
 * PaymentManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PaymentManager.getInstance().handlePayResult(resp, PaymentManager.TYPE_WECHAT);
        // Finishing right after the hand-off keeps this screen, which has no content of its own,
        // off the back stack.
        finish();
    }
}
