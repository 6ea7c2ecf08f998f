/*
 * Handles the raw result string that AlipayTask gets back from the Alipay SDK, on the looper the
 * handler is bound to. It pulls resultStatus, memo and the order ids out of semicolon-separated
 * key={value} segments. Status 9000 opens the order success screen and posts an order-changed
 * event on EventBus. Status 8000 shows a "confirming" toast, and any other status shows a failure
 * toast with the memo. A null or empty result does nothing.
 */
package cn.dordefen.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dordefen.common.EventMessage;
import cn.dordefen.order.OrderNavigator;

import java.util.HashMap;

class AlipayHandler extends Handler {

    final AlipayPayment owner;

    AlipayHandler(AlipayPayment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message code 1, which AlipayTask sends, is handled. Any other code is ignored.
        switch (msg.what) {
            // pay result from the Alipay task
            case 1:
                // The order ids are read back from the result text, because AlipayPayment stores
                // none. They stay null if the text lacks them.
                String orderId = null;
                String orderLineId = null;
                String payResult = (String) msg.obj;
                if (!TextUtils.isEmpty(payResult)) {
                    String status = null;
                    String memo = null;
                    // Each segment looks like key={value}, and extractValue takes out the part
                    // between the braces.
                    for (String s : payResult.split(";")) {
                        if (s.startsWith("resultStatus")) {
                            status = extractValue(s, "resultStatus");
                        }
                        if (s.startsWith("memo")) {
                            memo = extractValue(s, "memo");
                        }
                        if (s.startsWith("result")) {
                            String result = extractValue(s, "result");
                            String[] subs = result.split("&");
                            for (String ss : subs) {
                                if (ss.contains("order_id") || ss.contains("order_line_id")) {
                                    // A pair that contains more than one '=' fails the length
                                    // check and is skipped.
                                    String kv[] = ss.split("=");
                                    if (kv.length == 2) {
                                        String value = kv[1];
                                        // Drops the first and last characters of the value, which
                                        // wrap it.
                                        value = value.substring(1, value.length()-1);
                                        // "order_line_id" does not contain "order_id", so each id
                                        // lands in its own variable.
                                        if (ss.contains("order_id")) {
                                            orderId = value;
                                        } else if (ss.contains("order_line_id")) {
                                            orderLineId = value;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (TextUtils.equals(status, "9000")) {
                        // Type 1 marks an Alipay order for the success screen; WechatHandler
                        // passes 0 instead.
                        OrderNavigator.openOrderSuccess(owner.context, orderId, orderLineId, 1);

                        // The event carries orderId, which is null if the result text had none.
                        EventMessage msgNotify = new EventMessage("NOTIFICATION_ORDER_CHANGED", orderId);
                        de.greenrobot.event.EventBus.getDefault().post(msgNotify);
                    } else {

                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(status, "8000")) {
                            Toast.makeText(owner.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(owner.context, "支付失败，请重新支付（" + memo + "）", Toast.LENGTH_LONG).show();
                        }
                    }

                    HashMap<String, String> kvMap = new HashMap<String, String>();
                    kvMap.put("result", status);
                    kvMap.put("memo", memo);
                    com.umeng.analytics.g.a(owner.context, "alipay", kvMap, 1);
                }
                break;
        }
    }

    /**
     * Returns the text between "key={" and the last '}' of source; for example, "memo={abc}" gives
     * "abc". If source has no '}', substring throws StringIndexOutOfBoundsException.
     */
    private String extractValue(String source, String key) {
        String factor = key + "={";
        int start = source.indexOf(factor);
        source = source.substring(start + factor.length(), source.lastIndexOf("}"));
        return source;
    }
}
