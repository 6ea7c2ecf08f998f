/*
 * Calls shareTo(4), which posts to QZONE, and YPShareActivity attaches it to the QZone view.
 */
package cn.dordefen.share;

import android.view.View;

class QzoneClickListener implements View.OnClickListener {
    final YPShareActivity activity;

    QzoneClickListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTo(4);
    }
}
