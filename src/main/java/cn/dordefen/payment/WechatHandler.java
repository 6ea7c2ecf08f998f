/*
 * Turns WechatPayment's success message into opening the order success screen and posting an
 * order-changed event, on the looper the handler is bound to.
 */
package cn.dordefen.payment;

import android.os.Handler;
import android.os.Message;

import cn.dordefen.common.EventMessage;
import cn.dordefen.order.OrderNavigator;

class WechatHandler extends Handler {

    final WechatPayment owner;

    WechatHandler(WechatPayment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // pay succeeded
            case 1:
                // The ids are the ones saved by the most recent WechatPayment.pay call. Type 0
                // marks a WeChat order.
                OrderNavigator
                        .openOrderSuccess(owner.context, owner.orderId, owner.orderLineId, 0);

                EventMessage msgNotify = new EventMessage("NOTIFICATION_ORDER_CHANGED", owner.orderId);
                de.greenrobot.event.EventBus.getDefault().post(msgNotify);
                break;
        }
    }
}
