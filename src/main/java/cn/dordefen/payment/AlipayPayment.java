/*
 * Starts an Alipay payment in two steps. requestPayLink asks the server for a link. When that
 * request succeeds, onResult starts a new thread that runs AlipayTask, and the result comes back
 * through AlipayHandler.
 */
package cn.dordefen.payment;

import android.content.Context;
import android.os.Handler;

import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.main.YPApplication;

public class AlipayPayment implements RequestCallback {

    Context context;
    private AlipayLinkRequest linkRequest;
    Handler handler;
    private static final int MSG_PAY = 1;

    public AlipayPayment(Context context) {
        this.context = context;
        // The request is built with the application context. The context field is kept for the
        // screens and toasts that the handler opens.
        linkRequest = new AlipayLinkRequest(YPApplication.getInstance().getApplicationContext());
        linkRequest.setListener(this);
        // A Handler built with its default constructor uses the looper of the constructing thread,
        // so results are handled there.
        handler = new AlipayHandler(this);
    }

    public void requestPayLink(String orderId, String orderLineId, String couponId) {
        linkRequest.requestAliPayLink(orderId, orderLineId, couponId);
    }

    @Override
    public void onResult(boolean isSuccess, YPBaseModel model) {
        // Callbacks from other requests are ignored, and so are failed link requests, for which no
        // task is started.
        if (model == linkRequest) {
            if (isSuccess) {
                YPPaymentLinkEntity entity = linkRequest.link;
                Runnable t = new AlipayTask(this, entity);
                new Thread(t).start();
            }

        }
    }
}
