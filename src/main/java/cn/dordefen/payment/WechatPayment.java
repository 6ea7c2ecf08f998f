/*
 * Runs a WeChat payment. pay saves the order ids and asks the server for payment parameters.
 * onResult copies those parameters into a PayReq and sends it through the WeChat API. The WeChat
 * response comes back through PaymentManager into handleResponse. On success, handleResponse posts
 * a message that WechatHandler turns into the success screen, using the saved ids.
 */
package cn.dordefen.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.main.YPApplication;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatPayment implements RequestCallback {

    /**
     * Saved by pay and read later by WechatHandler. A newer call to pay overwrites them, even
     * while an earlier payment is still open.
     */
    String orderId;
    String orderLineId;

    Context context;
    private IWXAPI api;
    private WechatLinkRequest linkRequest;
    private Handler handler;
    private static final int MSG_PAY_SUCCESS = 1;

    public WechatPayment(Context context) {
        this.context = context;
        linkRequest = new WechatLinkRequest(YPApplication.getInstance().getApplicationContext());
        linkRequest.setListener(this);
        // The API object is registered under an app id once, and every payment request is sent
        // through it.
        api = WXAPIFactory.createWXAPI(this.context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Built with Handler's default constructor, so it uses the looper of the thread that
        // creates this object.
        handler = new WechatHandler(this);
    }

    public void pay(String orderId, String orderLineId, String couponId) {
        // The ids are stored before the request because the later WeChat response carries neither
        // of them.
        this.orderId = orderId;
        this.orderLineId = orderLineId;
        linkRequest.requestWechatPayLink(orderId, orderLineId, couponId);
    }

    @Override
    public void onResult(boolean isSuccess, YPBaseModel model) {
        // Callbacks from other requests are ignored, and so are failed link requests, for which no
        // PayReq is sent.
        if (model == linkRequest) {
            if (isSuccess) {
                YPPaymentWechatLinkEntity entity = linkRequest.link;

                PayReq req = new PayReq();
                req.appId = entity.appid;
                req.partnerId = entity.partnerid;
                req.prepayId = entity.prepayid;
                // The package value is a fixed string. Every other field comes from the server
                // entity.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = entity.noncestr;
                req.timeStamp = entity.timestamp;
                req.sign = entity.sign;
                api.sendReq(req);
            }
        }
    }

    public void handleResponse(BaseResp resp) {
        // 5: pay-by-WeChat response
        if (resp.getType() == 5) {
            // An errCode of 0 counts as success. Any other code shows the failure toast.
            if (resp.errCode == 0) {
                        Message msg = new Message();
                        msg.what = MSG_PAY_SUCCESS;
                        // The success path goes through the handler, so the screen opens on the
                        // handler's looper.
                        handler.sendMessage(msg);
            } else {
                // 支付失败

                Toast.makeText(context, "支付失败，请重新支付", Toast.LENGTH_LONG).show();
            }
        }
    }
}
