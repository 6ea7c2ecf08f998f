/*
 * Keeps one lazily built instance, created with the application object, that owns one WeChat and
 * one Alipay payment path. pay routes a payment by type. handlePayResult forwards only WeChat
 * responses, because Alipay results come back through AlipayHandler.
 */
package cn.dordefen.payment;

import android.content.Context;

import cn.dordefen.main.YPApplication;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PaymentManager {

    private static PaymentManager instance = null;
    private WechatPayment wechatPayment;
    private AlipayPayment alipayPayment;

    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_ALIPAY = 1;

    private PaymentManager(Context context) {
        wechatPayment = new WechatPayment(context);
        alipayPayment = new AlipayPayment(context);
    }

    /**
     * Built on the first call. The handlers inside both payment objects bind to the looper of the
     * thread making that call.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager(YPApplication.getInstance());
        }

        return instance;
    }

    public void pay(String orderId, String orderLineId, String couponId, int type) {
        if (type == TYPE_WECHAT) {
            wechatPayment.pay(orderId, orderLineId, couponId);
        } else {
            alipayPayment.requestPayLink(orderId, orderLineId, couponId);
        }
    }

    public void handlePayResult(Object resp, int type) {
        // For TYPE_WECHAT, resp must be a BaseResp or the cast throws. Any other type does
        // nothing.
        if (type == TYPE_WECHAT) {
            wechatPayment.handleResponse((BaseResp) resp);
        }
    }

}
