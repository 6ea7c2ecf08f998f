/*
 * Receives dates from the time picker and stores them on the activity, where the confirm handlers
 * read them. It also updates the change-time header's current-time label through the adapter.
 */
package cn.dordefen.order.timepicker;

import java.util.Date;

/**
 * 时间选择View选中日期后的监听器
 */
class PickerDateListener implements TimePickerView.DateSelectListener {

    final YPTimePickerActivity activity;


    PickerDateListener(YPTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        activity.selectedDate = date;
        activity.adapter.setSelectedDate(date);
    }

}
