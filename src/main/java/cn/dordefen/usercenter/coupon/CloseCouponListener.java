/*
 * Handles the no-coupon button on the coupon list. Only when the list was opened in FROM_SELECT
 * mode, it finishes with RESULT_OK and an empty extras bundle, so the caller receives no
 * "couponInfo" entry.
 */
package cn.dordefen.usercenter.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CloseCouponListener implements android.view.View.OnClickListener {
    final YPCouponActivity activity;

    CloseCouponListener(YPCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.from == YPCouponActivity.FROM_SELECT) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
