/*
 * Fetches the renew data for an order from the short address set in the constructor, sending
 * order_id. It keeps the parsed YPRenewOrderEntity in renewOrder, which the activity and the click
 * handlers read after the callback.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

/**
 * 续约课程时需发送的请求
 * 也适用于重新预约，一开始都要用这个Api才能得到订单的相关数据
 */
public class RenewOrderRequest extends BaseRequest {

    YPRenewOrderEntity renewOrder;


    public RenewOrderRequest(Context context) {
        super(context);
        setShortRequestAddress("c/o/bwRenewOrder");
    }

    public void requestRenewOrder(String orderId) {
        // With a null id no request is made.
        if (orderId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("order_id", orderId);
            setParams(params);

            setEntityClass(YPRenewOrderEntity.class);

            request();
        }
    }


    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // Responses of other types leave any earlier value in place.
        if (entity instanceof YPRenewOrderEntity)
            renewOrder = (YPRenewOrderEntity)entity;
    }


    @Override
    public void onRawResponse(Object o) {

    }
}
