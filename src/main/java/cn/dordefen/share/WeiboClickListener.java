/*
 * Calls shareTo(3), which posts to SINA, and YPShareActivity attaches it to the Weibo view.
 */
package cn.dordefen.share;

import android.view.View;

class WeiboClickListener implements View.OnClickListener {
    final YPShareActivity activity;

    WeiboClickListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTo(3);
    }
}
