/*
 * Closes the given YPShareActivity on any click, and YPShareActivity attaches it to its outer
 * container view.
 */
package cn.dordefen.share;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final YPShareActivity activity;

    FinishClickListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
