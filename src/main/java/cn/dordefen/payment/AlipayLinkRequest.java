/*
 * Asks the server for an Alipay payment link for one order line. The response is parsed into
 * YPPaymentLinkEntity and kept in link, where AlipayPayment reads it.
 */
package cn.dordefen.payment;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class AlipayLinkRequest extends BaseRequest {

    public YPPaymentLinkEntity link;

    public AlipayLinkRequest(Context context) {
        super(context);
    }

    public void requestAliPayLink(String orderId, String orderLineId, String couponId) {
        // If either id is null, no request is made at all.
        if (orderId != null && orderLineId != null) {
            setShortRequestAddress("c/a/createAliPayLink");
            HashMap<String, String> pairs = new HashMap<String, String>();
            pairs.put("order_id", orderId);
            pairs.put("order_line_id", orderLineId);

            // A null coupon is sent as coupon_id "0" with use_coupon "0". Any other value is sent
            // as given, with use_coupon "1".
            if (couponId != null) {
                pairs.put("coupon_id", couponId);
                pairs.put("use_coupon", "1");
            } else {
                pairs.put("coupon_id", "0");
                pairs.put("use_coupon", "0");
            }

            setParams(pairs);
            setEntityClass(YPPaymentLinkEntity.class);
            request();
        }
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // Replaced on every response, so only the latest link is kept.
        link = (YPPaymentLinkEntity) entity;
    }

    @Override
    public void onRawResponse(Object rsp) {

    }
}
