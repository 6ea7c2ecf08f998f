/*
 * Off the caller's thread, passes the link's pay_string to PayTask.pay and sends the returned
 * result string to the owner's handler.
 */
package cn.dordefen.payment;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask is built from the paying screen found in ActivityStack. msg.what 1 matches case 1 in
 * AlipayHandler.
 */
class AlipayTask implements Runnable {

    final AlipayPayment owner;
    final YPPaymentLinkEntity link;

    AlipayTask(AlipayPayment owner, YPPaymentLinkEntity link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void run() {
        Activity activity = cn.dordefen.framework.ActivityStack.getInstance().findActivity(cn.dordefen.order.confirm.YPOrderConfirmActivity.class);
        PayTask payTask = new PayTask(activity);
        String result = payTask.pay(link.pay_string);
        // The raw result goes in msg.obj, and AlipayHandler parses it on its own looper.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }
}
