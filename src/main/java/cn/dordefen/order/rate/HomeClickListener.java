/*
 * Handles the home button on the rate-success screen by popping the activity stack back to
 * YPMainActivity.
 */
package cn.dordefen.order.rate;

import android.view.View;

import cn.dordefen.framework.ActivityStack;
import cn.dordefen.main.YPMainActivity;

class HomeClickListener implements View.OnClickListener{
    final YPRateSuccessActivity activity;

    HomeClickListener(YPRateSuccessActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().popTo(YPMainActivity.class);
    }
}
