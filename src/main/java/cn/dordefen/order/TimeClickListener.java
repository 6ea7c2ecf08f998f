package cn.dordefen.order;

import android.view.View;

/**
 * Swaps the detail section for the time picker.
 */
class TimeClickListener implements android.view.View.OnClickListener {
    final YPMakeOrderActivity activity;

    TimeClickListener(YPMakeOrderActivity yPMakeOrderActivity) {
        activity = yPMakeOrderActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showTimeSection();
    }
}
