/*
 * Opens the detail screen for one order line when its sub-row is tapped. The order id is read from
 * the holder at tap time, together with the line's own id.
 */
package cn.dordefen.myclass;

import android.view.View;

import cn.dordefen.order.OrderNavigator;
import cn.dordefen.order.YPOrderLineEntity;

class OrderLineClickListener implements View.OnClickListener {

    final SubClassHolder holder;
    final YPOrderLineEntity orderLine;

    OrderLineClickListener(SubClassHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.orderLine = entity;
    }

    @Override
    public void onClick(View view) {
        OrderNavigator.openOrderDetail(holder.context, holder.classEntity.order_id, orderLine.order_line_id);
    }
}
