/*
 * Submits renew and rebook. Without a picked date it shows an alert. Otherwise it creates a new
 * order from the data fetched by RenewOrderRequest plus the picked time. The response is handled
 * in YPTimePickerActivity.onResult.
 */
package cn.dordefen.order.timepicker;

import android.app.AlertDialog;
import android.view.View;

/**
 * 确定续约/重新预约课程监听器
 */
class ConfirmRenewClickListener implements View.OnClickListener {

    final YPTimePickerActivity activity;


    ConfirmRenewClickListener(YPTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedDate == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("无法提交")
                    .setMessage("没有选择时间")
                    .setPositiveButton("返回修改", new RenewDialogDismissListener(this))
                    .show();
        } else {
            // Reads the renew data that RenewOrderRequest stored when its response arrived.
            YPRenewOrderEntity renewOrder = activity.renewRequest.renewOrder;

            // Without course, sub-course or teacher info the click does nothing.
            if (renewOrder != null && renewOrder.course_info != null && renewOrder.sub_course_info != null
                    && renewOrder.teacher != null) {
                activity.showDefaultLoading();
                // The teacher id is sent as a string and the start time in seconds (milliseconds /
                // 1000). The address, coordinates and original order id are passed through
                // unchanged.
                activity.changeRequest.createOrder(renewOrder.course_info.id, renewOrder.sub_course_info.id, String.valueOf(renewOrder.teacher.id)
                        , renewOrder.address, String.valueOf((activity.selectedDate.getTime()) / 1000), renewOrder.lat, renewOrder.lng, renewOrder.order_id);
            }
        }
    }


}
