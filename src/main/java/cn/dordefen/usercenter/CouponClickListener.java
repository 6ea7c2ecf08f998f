/*
 * Opens the coupon screen through the user center fragment when the view it is attached to is
 * tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;


    CouponClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openCoupon();
    }
}
