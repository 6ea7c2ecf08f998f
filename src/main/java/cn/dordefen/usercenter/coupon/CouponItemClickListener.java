/*
 * Passes item clicks from the grouped coupon list to YPCouponActivity.onCouponSelected, keeping
 * the section and in-section position unchanged.
 */
package cn.dordefen.usercenter.coupon;

import cn.dordefen.ui.GroupedListAdapter;

class CouponItemClickListener implements GroupedListAdapter.ItemClickListener {
    final YPCouponActivity activity;

    CouponItemClickListener(YPCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionItemClick(int section, int position) {
        activity.onCouponSelected(section, position);
    }
}
