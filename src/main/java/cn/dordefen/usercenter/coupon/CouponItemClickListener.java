package cn.dordefen.usercenter.coupon;

import cn.dordefen.ui.SectionListAdapter;

/**
 * Forwards adapter row clicks, as a section plus an in-section position, to the activity.
 */
class CouponItemClickListener implements SectionListAdapter.ItemClickListener {
    final YPCouponActivity activity;

    CouponItemClickListener(YPCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionItemClick(int section, int position) {
        activity.onCouponSelected(section, position);
    }
}
