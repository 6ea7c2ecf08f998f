/*
 * Sends the user from the order-success screen back to the main screen. On a click it pops the
 * shared activity stack down to the main activity.
 */
package cn.dordefen.order.receipt;

import android.view.View;

import cn.dordefen.framework.ActivityStack;
import cn.dordefen.main.YPMainActivity;

/**
 * 下单成功界面回到首页监听器
 */
class HomeClickListener implements View.OnClickListener {

    final YPOrderSuccessActivity activity;


    HomeClickListener(YPOrderSuccessActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // 回到首页
        ActivityStack.getInstance().popTo(YPMainActivity.class);
    }



}
