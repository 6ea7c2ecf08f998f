/*
 * Shows the time picker section of the make-order screen when the time text or either time button
 * is tapped.
 */
package cn.dordefen.order;

import android.view.View;

class TimeClickListener implements android.view.View.OnClickListener {
    final YPMakeOrderActivity activity;

    TimeClickListener(YPMakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTimeSection();
    }
}
