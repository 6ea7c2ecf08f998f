/*
 * Click handler for a class line's action button. The whole tap goes to an OrderLineButtonListener
 * built from the same holder and order line, so both screens react to a tag alike.
 */
package cn.dordefen.myclass;

import android.view.View;

import cn.dordefen.order.OrderLineButtonListener;
import cn.dordefen.order.YPOrderLineEntity;

/**
 * Handles the per-line action button. Its operation is read from the view tag.
 */
class LineActionClickListener implements View.OnClickListener {

    final SubClassHolder holder;
    final YPOrderLineEntity orderLine;

    LineActionClickListener(SubClassHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.orderLine = entity;
    }

    @Override
    public void onClick(View view) {
        // Each tag opens what the 订单 tab's line button opens for it.
        new OrderLineButtonListener(holder, orderLine).onClick(view);
    }
}
