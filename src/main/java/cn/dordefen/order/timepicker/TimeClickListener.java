/*
 * Turns a tap on a time-slot button into a selection of that slot on the day whose page is
 * showing.
 */
package cn.dordefen.order.timepicker;

import android.view.View;

class TimeClickListener implements View.OnClickListener {

    final TimePickerView owner;

    TimeClickListener(TimePickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Integer time = (Integer) view.getTag();
        // The day comes from the pager's current page, not the button, so the pager must already
        // be on the right day.
        Integer day = owner.timeViewPager.getCurrentItem();
        owner.selectTime(day, time);
    }
}
