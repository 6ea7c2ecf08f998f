/*
 * Forwards a tap on a day button to its picker, using the button's tag as the day index.
 */
package cn.dordefen.order.timepicker;

import android.view.View;

class DayClickListener implements View.OnClickListener {

    final TimePickerView owner;

    DayClickListener(TimePickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The tag is the day index that bindData set on the button; selectDay animates the pager
        // to that page.
        Integer day = (Integer) view.getTag();
        owner.selectDay(day, true);
    }
}
