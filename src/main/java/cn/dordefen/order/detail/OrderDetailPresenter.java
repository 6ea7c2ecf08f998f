/*
 * Requests one order line's detail and keeps the resulting YPOrderLineEntity in orderLine. The
 * detail activity and its action listener read it from there.
 */
package cn.dordefen.order.detail;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.order.YPOrderLineEntity;

import java.util.HashMap;

public class OrderDetailPresenter extends BaseRequest {
    public YPOrderLineEntity orderLine;

    public OrderDetailPresenter(Context context) {
        super(context);
    }

    public void loadOrderDetail(String orderId, String orderLineId) {
        // Both ids are required; if either is null, no request is made and orderLine keeps its
        // previous value.
        if (orderId == null || orderLineId == null) return;

        setShortRequestAddress("c/o/orderDetailInfo");

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order_id", orderId);
        hashMap.put("order_line_id", orderLineId);
        setParams(hashMap);

        setEntityClass(YPOrderLineEntity.class);
        request();
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // Any other entity type leaves orderLine unchanged.
        if (entity instanceof YPOrderLineEntity) {
            orderLine = (YPOrderLineEntity) entity;
        }
    }

    @Override
    public void onRawResponse(Object object) {
    }
}
