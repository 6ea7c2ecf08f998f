/*
 * Opens YPCouponExchangeActivity with an explicit intent and no extras. It is not started for a
 * result; the list reloads through the exchange notification event instead.
 */
package cn.dordefen.usercenter.coupon;

import android.content.Intent;
import android.view.View;

class OpenExchangeListener implements android.view.View.OnClickListener {
    final YPCouponActivity activity;

    OpenExchangeListener(YPCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent couponExchangeIntent = new Intent();

        couponExchangeIntent.setClass(activity, YPCouponExchangeActivity.class);
        activity.startActivity(couponExchangeIntent);
    }
}
