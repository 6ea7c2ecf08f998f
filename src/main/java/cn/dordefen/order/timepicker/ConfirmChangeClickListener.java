/*
 * Submits a change of time. Without a picked date it shows an alert. Otherwise it shows loading
 * and asks the activity's OrderRequester to move the lesson from its current start time to the
 * picked one. The outcome arrives in YPTimePickerActivity.onResult.
 */
package cn.dordefen.order.timepicker;

import android.app.AlertDialog;
import android.view.View;

/**
 * 确定修改课程时间监听器
 */
class ConfirmChangeClickListener implements View.OnClickListener {

    final YPTimePickerActivity activity;


    ConfirmChangeClickListener(YPTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedDate == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("无法提交")
                    .setMessage("没有选择时间")
                    .setPositiveButton("返回修改", new ChangeDialogDismissListener(this))
                    .show();
        } else {
            // With no order line nothing is sent, and no loading indicator is shown.
            if (activity.orderLine != null) {
                // 修改时间，需要orderLineEntity实例
                activity.showDefaultLoading();
                // The new time is sent in seconds: getTime's milliseconds divided by 1000,
                // dropping any remainder, to match the seconds-based start_time.
                activity.changeRequest.changeClassTime(activity.orderLine.order_id, activity.orderLine.order_line_id, activity.orderLine.start_time, String.valueOf((activity.selectedDate.getTime()) / 1000));
            }
        }
    }


}
