/*
 * Passes a date picked in the time picker to the make-order screen, which formats it, stores it
 * and returns to the detail section.
 */
package cn.dordefen.order;

import java.util.Date;

class TimeSelectListener
implements cn.dordefen.order.timepicker.TimePickerView.DateSelectListener
{

	TimeSelectListener(YPMakeOrderActivity activity)
	{
		this.activity = activity;
	}

	public void onDateSelected(Date date)
	{
		activity.updateTimeText(date);
	}

	final YPMakeOrderActivity activity;
}
