/*
 * Calls shareTo(1), which posts to WEIXIN_CIRCLE, and YPShareActivity attaches it to the moments
 * view.
 */
package cn.dordefen.share;

import android.view.View;

class MomentsClickListener implements View.OnClickListener {
    final YPShareActivity activity;

    MomentsClickListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTo(1);
    }
}
