/*
 * When another sub-course is picked, recomputes the adapter's sections and redraws, so the detail
 * section's count and content are read again for the new choice.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.course.SubCourseListHolder;

/**
 * 课程信息变更事件
 */
class SubCourseChangeListener implements SubCourseListHolder.IndexSelectListener {

	final TeacherCourseAdapter adapter;

	SubCourseChangeListener(TeacherCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSelected(int index) {
		adapter.updateRowPositions();
		adapter.notifyDataSetChanged();
	}
}
