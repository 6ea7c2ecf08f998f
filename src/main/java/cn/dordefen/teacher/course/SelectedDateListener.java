/*
 * Stores the date picked in the time picker on the adapter, where startOrder later reads it as
 * selectedDate.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.order.timepicker.TimePickerView;

import java.util.Date;

/**
 * 日期选择处理
 */
class SelectedDateListener implements TimePickerView.DateSelectListener {

	SelectedDateListener(TeacherCourseAdapter adapter) { this.adapter = adapter; }

	final TeacherCourseAdapter adapter;

	@Override
	public void onDateSelected(Date date) {
		adapter.selectedDate = date;
	}
}
