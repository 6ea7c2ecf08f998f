/*
 * Closes the make-order screen when its hide button is tapped; the activity's finish override then
 * plays the bottom-exit transition.
 */
package cn.dordefen.order;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final YPMakeOrderActivity activity;

    FinishClickListener(YPMakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
