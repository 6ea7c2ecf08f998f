/*
 * Keeps the pay detail view in step with the selected sub-course segment, writing that
 * sub-course's period and price.
 */
package cn.dordefen.order;

import cn.dordefen.course.YPSubCourseEntity;

class SegmentSelectListener
implements cn.dordefen.commonUI.YPSegmentedControl.SegmentListener
{

	SegmentSelectListener(YPMakeOrderActivity activity)
	{
		this.activity = activity;
	}

	public void onSegmentSelected(int idx)
	{
		// An index beyond sub_course is ignored, and the texts keep their previous values.
		if (idx < activity.teacherEntity.sub_course.size())
		{
			YPSubCourseEntity subCourse = activity.teacherEntity.sub_course.get(idx);
			// The brief text is order_period followed by a fixed suffix; the price text is a fixed
			// prefix character followed by order_price.
			activity.payDetailView.setBriefText((new StringBuilder(String.valueOf(subCourse.order_period))).append("\u5C0F\u65F6 \u5171").toString());
			activity.payDetailView.setPriceText((new StringBuilder("\uFFE5")).append(subCourse.order_price).toString());
		}
	}

	final YPMakeOrderActivity activity;
}
