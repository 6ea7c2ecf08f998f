/*
 * Starts payment for the loaded order line with the channel picked in the adapter, adding the
 * chosen coupon's id when a coupon is set and passing null for the coupon otherwise.
 */
package cn.dordefen.order.confirm;

import android.view.View;

class PayClickListener implements View.OnClickListener{

    final YPOrderConfirmActivity activity;

    PayClickListener(YPOrderConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.couponEntity != null) {
            activity.paymentManager.pay(activity.orderLineEntity.order_id,
                    activity.orderLineEntity.order_line_id,
                    activity.couponEntity.coupon_id,
                    activity.adapter.getPaymentChannel());
        } else {
            activity.paymentManager.pay(activity.orderLineEntity.order_id,
                    activity.orderLineEntity.order_line_id, null, activity.adapter.getPaymentChannel());
        }
    }
}
