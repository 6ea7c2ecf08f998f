/*
 * Opens the coupon picker for the current order line, passing both order ids and a from flag of 1.
 * The picked coupon comes back to the confirm activity's onActivityResult under
 * REQUEST_CODE_COUPON.
 */
package cn.dordefen.order.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dordefen.usercenter.coupon.YPCouponActivity;

class CouponClickListener implements View.OnClickListener{

    final YPOrderConfirmActivity activity;

    CouponClickListener(YPOrderConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until an order line has been loaded.
        if (activity.orderLineEntity != null) {
            Intent intent = new Intent(activity, YPCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", activity.orderId);
            bundle.putString("orderLineId", activity.orderLineId);
            bundle.putInt("from", 1);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, YPOrderConfirmActivity.REQUEST_CODE_COUPON);
        }

    }
}
