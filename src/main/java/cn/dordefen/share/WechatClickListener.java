/*
 * Calls shareTo(2), which posts to WEIXIN, and YPShareActivity attaches it to the WeChat view.
 */
package cn.dordefen.share;

import android.view.View;

class WechatClickListener implements View.OnClickListener {
    final YPShareActivity activity;

    WechatClickListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTo(2);
    }
}
