/*
 * Lays out the teacher page as a grouped list whose sections appear only when their data exists.
 * updateRowPositions gives each present section the next index and marks absent ones -1, and every
 * other method dispatches on those indices: sectionItemCount sizes each section, layoutResId and
 * viewType pick a layout and recycling type, createViewHolder builds the holder and bindViewHolder
 * fills it. Until setEntity is called with data there are no sections. The sub-course selector and
 * the date picker report back through listeners that change the selected sub-course and
 * selectedDate.
 */
package cn.dordefen.teacher.course;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.commonUI.CourseBriefViewHolder;
import cn.dordefen.course.CourseTitleHolder;
import cn.dordefen.course.SubCourseDetailHolder;
import cn.dordefen.course.SubCourseListHolder;
import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.order.timepicker.TimePickerView;
import cn.dordefen.order.timepicker.YPTimeScheduleListEntity;
import cn.dordefen.teacher.comment.CommentScoreListHolder;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import java.util.Date;

//只适合在YPTeacherForCourseActivity中使用的ListView Adapter
public class TeacherCourseAdapter extends GroupedListAdapter {


	public TeacherCourseAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Assigned only in setEntity; null until the response arrives.
	 */
	private YPTeacherForCourseEntity entity;
	/**
	 * The sub-course selector most recently built by createViewHolder; its selected index chooses
	 * which sub-course's details are shown, and index 0 is used before it exists.
	 */
	private SubCourseListHolder subCourseHolder;

	/**
	 * The ids are set by the activity right after construction; selectedDate stays null until a
	 * date is picked.
	 */
	public String teacherId;
	public String courseId;	
	public Date selectedDate;
	
	/**
	 * Section indices from updateRowPositions; -1 never equals a real section number, so an absent
	 * section matches no branch.
	 */
	private int rowCount;
	private int teacherHeaderRow;
	private int commentRow;
	private int mediumRangeRow;
	private int selfIntroRow;
	private int experienceRow;
	private int subCourseHeaderRow;
	private int subCourseDetailRow;
	private int scheduleRow;

	/**
	 * Numbers present sections in a fixed order. Example: a teacher with no comments, a non-empty
	 * range, an empty intro, two experiences, one sub-course and a schedule gives header 0,
	 * comment -1, range 1, intro -1, experience 2, sub-course list 3, detail 4, schedule 5 and
	 * rowCount 6. With no entity the earlier indices are left unchanged.
	 */
	void updateRowPositions() {
		if (entity == null) {
			return;
		}

		int r = 0;

		//校验教师头像信息是否存在，是则将该部分放到当前表的第1行，否则将该表项行数设置为-1。
		if (entity.teacher != null) {
			teacherHeaderRow = r++;
		} else {
			teacherHeaderRow = -1;
		}
		//校验教师评论信息是否存在，是则将该部分放到下一行，否则将该表项行数设置为-1。
		if (entity.evaluation == null || entity.evaluation.user_comment == null || entity.evaluation.user_comment.size() == 0) {
			commentRow = -1;
		} else {
			commentRow = r++;
		}

		//校验教师授课范围信息是否存在，是则将该部分放到下一行，否则将该表项行数设置为-1。
		if (entity.teacher != null && entity.teacher.medium_range != null && !entity.teacher.medium_range.isEmpty()) {
			mediumRangeRow = r++;
		} else {
			mediumRangeRow = -1;
		}
		//校验教师简介信息是否存在，是则将该部分放到下一行，否则将该表项行数设置为-1。
		if (entity.teacher != null && entity.teacher.self_intro != null && !entity.teacher.self_intro.isEmpty()) {
			selfIntroRow = r++;
		} else {
			selfIntroRow = -1;
		}
		//校验教师经历信息是否存在，是则放到所在行，否则将该表项行数设置为-1。
		if (entity.teacher == null || entity.teacher.experience == null || entity.teacher.experience.size() == 0) {
			experienceRow = -1;
		} else {
			experienceRow = r++;
		}
		//校验课程信息是否存在，是则占用接下来的两行（列表和详情），否则将该表项行数设置为-1。
		if (entity.sub_course == null || entity.sub_course.size() == 0) {
			subCourseHeaderRow = -1;
			subCourseDetailRow = -1;
		} else {
			subCourseHeaderRow = r++;
			// The list and its detail always take two consecutive sections together.
			subCourseDetailRow = r++;
		}
		//校验可预约时间信息是否存在，是则放到所在行，否则将该表项行数设置为-1。
		if (entity.schedule == null || entity.schedule.size() == 0) {
			scheduleRow = -1;
		} else {
			scheduleRow = r++;
		}

		rowCount = r;
	}

	public void setEntity(YPTeacherForCourseEntity entity) {
		this.entity = entity;
		updateRowPositions();
		notifyDataSetChanged();
	}

	//计算每个section里面的元素个数
	@Override
	public int sectionItemCount(int section) {
		// Range, intro and sub-course list have one item; the header gets a second, the score
		// list, only when scores exist; comments have a title, the first comment and an avatar
		// row; experience has a title plus one item per entry, so 2 entries give 3; the schedule
		// has a title and the picker.
		if (entity == null) {
			return 0;
		} else if (section == mediumRangeRow || section == selfIntroRow || section == subCourseHeaderRow) {
			return 1;
		} else if (section == teacherHeaderRow) {
			if (entity.evaluation == null || entity.evaluation.score == null || entity.evaluation.score.size() == 0)
				return 1;
			else
				return 2;
		} else if (section == commentRow) {
			return 3;
		} else if (section == experienceRow && entity.teacher != null && entity.teacher.experience != null) {
			return entity.teacher.experience.size() + 1;
		} else if (section == subCourseDetailRow && entity.sub_course != null) {
			// The detail count follows the selected sub-course; a null entry or detail list gives
			// 0 items.
			YPSubCourseEntity subEntity = entity.sub_course.get(getSelectedSubCourseIndex());
			return subEntity != null && subEntity.detail != null ? subEntity.detail.size() : 0;
		} else if (section == scheduleRow) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public int sectionCount() {
		return rowCount;
	}

	private int getSelectedSubCourseIndex() {
		return subCourseHolder != null ? subCourseHolder.getSelectedIndex() : 0;
	}

	@Override
	public ViewHolder createViewHolder(int section, int row, View convertView) {
		// Must branch the same way as layoutResId and viewType so each holder gets the layout it
		// was written for.
		ViewHolder h = null;
		if (section == teacherHeaderRow) {
			if (row == 0) {
				h = new TeacherHeaderViewHolder(convertView, context);
			} else {
				h = new CommentScoreListHolder(convertView, context);
			}

		} else if (section == commentRow) {
			if (row == 0) {
				h = new CourseTitleHolder(convertView, context);
			} else if (row == 1) {
				h = new CommentViewHolder(convertView, context);
			} else {
				h = new CourseUserAvatarsHolder(convertView, context);
				// Only the avatar row, the third comment item, opens the full comment list on tap.
				convertView.setOnClickListener(new CommentClickListener(this));
			}

		} else if (section == mediumRangeRow) {
			h = new CourseBriefViewHolder(convertView, context);
		} else if (section == selfIntroRow) {
			h = new CourseBriefViewHolder(convertView, context);		
		} else if (section == experienceRow) {
			if (row == 0) {
				h = new CourseTitleHolder(convertView, context);
			} else {
				h = new ExperienceViewHolder(convertView, context);
			}

		} else if (section == subCourseHeaderRow) {
			// Each new selector replaces the stored one, and getSelectedSubCourseIndex reads from
			// it.
			subCourseHolder = new SubCourseListHolder(convertView, context);
			subCourseHolder.setListener(new SubCourseChangeListener(this));
			h = subCourseHolder;
		} else if (section == subCourseDetailRow) {
			h = new SubCourseDetailHolder(convertView, context);
		} else if (section == scheduleRow) {
			if (row == 0) {
				h = new CourseTitleHolder(convertView, context);
			} else {
				// The picker gets the schedule and its listener only here at creation;
				// bindViewHolder binds just the schedule title.
				YPTimeScheduleListEntity scheduleListEntity = new YPTimeScheduleListEntity();
				scheduleListEntity.schedule = entity.schedule;
				TimePickerView timePickerView = new TimePickerView(convertView, context);
				h = timePickerView;
				timePickerView.bindData(scheduleListEntity);
				timePickerView.listener = new SelectedDateListener(this);
			}
		}
		return h;
	}

	@Override
	public int layoutResId(int section, int row) {
		// The score layout is the default, used for the header's second item and any unmatched
		// section.
		int r = R.layout.item_yptc_score;
		if (section == teacherHeaderRow) {
			if (row == 0) {
				r = R.layout.item_yptc_header;
			} else {
				r = R.layout.item_yptc_score;
			}

		} else if (section == commentRow) {
			if (row == 0) {
				r = R.layout.control_item_title;
			} else if (row == 1) {
				r = R.layout.item_yptc_comment;
			} else {
				r = R.layout.item_yptc_seeallcomment;
			}

		} else if (section == mediumRangeRow) {
			r = R.layout.item_ypcourse_csbrief;
		} else if (section == selfIntroRow) {
			r = R.layout.item_ypcourse_csbrief;
		} else if (section == experienceRow) {
			if (row == 0) {
				r = R.layout.control_item_title;
			} else {
				r = R.layout.item_yptc_exprience;
			}

		} else if (section == subCourseHeaderRow) {
			r = R.layout.item_ypcourse_sbcheader;
		} else if (section == subCourseDetailRow) {
			r = R.layout.item_ypcourse_sbcdetail;
		} else if (section == scheduleRow) {
			if (row == 0) {
				r = R.layout.control_item_title;
			} else {
				r = R.layout.item_timepicker;
			}
		}
		return r;
	}

	@Override
	public void bindViewHolder(int section, int row, ViewHolder h) {
		if (section == teacherHeaderRow) {
			if (row == 0) {
				h.bindData(entity.teacher);
			} else {
				// Row 1 exists only when scores are non-empty, as sectionItemCount decides, so
				// score is non-null here.
				h.bindData(entity.evaluation.score);
			}

		} else if (section == commentRow) {
			if (row == 0)
				((CourseTitleHolder) h).bind("用户评价", R.drawable.icon_comment);

			if (row == 1) {
				if (entity.evaluation != null && entity.evaluation.user_comment != null && entity.evaluation.user_comment.size() > 0)
					h.bindData(entity.evaluation.user_comment.get(0));
			} else {
				// Row 2 hands the commenting users' list to the avatar holder.
				h.bindData(entity.evaluation.user_list);
			}

		} else if (section == mediumRangeRow) {
			h.bindData(entity.teacher.medium_range);
			((CourseBriefViewHolder) h).titleControl.bind("授课范围", R.drawable.icon_teachelocation);
		} else if (section == selfIntroRow) {
			h.bindData(entity.teacher.self_intro);
			((CourseBriefViewHolder) h).titleControl.bind("自我介绍", R.drawable.icon_intro);		
		} else if (section == experienceRow) {
			if (row == 0) {
				((CourseTitleHolder) h).bind("过往经历", R.drawable.icon_exp);
			} else {
				// Item 0 is the title, so entries are offset by one: row 3 shows entry 2.
				h.bindData(entity.teacher.experience.get(row - 1));
			}

		} else if (section == subCourseHeaderRow) {
			h.bindData(entity.sub_course);
		} else if (section == subCourseDetailRow) {
			// Rows index straight into the selected sub-course's detail list, matching the count
			// sectionItemCount gave.
			h.bindData(entity.sub_course.get(getSelectedSubCourseIndex()).detail.get(row));
		} else if (section == scheduleRow) {
			if (row == 0) {
				((CourseTitleHolder) h).bind("可预约时间", R.drawable.icon_avatime);
			}
		}

	}

	@Override
	public int viewType(int section, int row) {
		// Type numbers group rows that share a layout and holder for recycling: 1 covers the score
		// item and unmatched rows, and the experience and schedule titles share 8 because both use
		// the title layout and CourseTitleHolder.
		int v = 1;
		if (section == teacherHeaderRow) {
			if (row == 0) {
				v = 0;
			}

		} else if (section == commentRow) {
			if (row == 0) {
				v = 2;
			} else if (row == 1) {
				v = 3;
			} else {
				v = 10;
			}

		} else if (section == mediumRangeRow) {
			v = 4;
		} else if (section == selfIntroRow) {
			// The same layout and holder as the range row
			v = 4;		
		} else if (section == experienceRow) {
			if (row == 0) {
				v = 8;
			} else {
				v = 5;
			}

		} else if (section == subCourseHeaderRow) {
			v = 6;
		} else if (section == subCourseDetailRow) {
			v = 7;
		} else if (section == scheduleRow) {
			if (row == 0) {
				v = 8;
			} else {
				v = 9;
			}
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value returned by viewType, which is currently 10.
		return 11;
	}
}
