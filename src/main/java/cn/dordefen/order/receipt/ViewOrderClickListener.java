/*
 * Handles the view-order button on the order-success screen by opening the order detail page.
 */
package cn.dordefen.order.receipt;

import android.view.View;

import cn.dordefen.order.OrderNavigator;

/**
 * 下单成功界面查看订单监听器
 */
class ViewOrderClickListener implements View.OnClickListener {

    final YPOrderSuccessActivity activity;


    ViewOrderClickListener(YPOrderSuccessActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Reads the ids when the button is clicked, from the activity fields that onCreate fills
        // from the launching intent's extras.
        OrderNavigator.openOrderDetail(this.activity, this.activity.orderId, this.activity.orderLineId);
    }


}
