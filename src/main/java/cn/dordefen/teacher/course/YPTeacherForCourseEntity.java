/*
 * The parsed response for the teacher page: teacher info, evaluation, sub-courses and bookable
 * schedule; any part may be null, and the adapter then hides the matching sections.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.order.timepicker.YPTimeScheduleEntity;

import java.util.ArrayList;
import java.util.LinkedList;

public class YPTeacherForCourseEntity extends YPBaseEntity {
	public YPTeacherForCourseTeacherInfoEntity teacher;
	public YPTeacherForCourseEvaluationEntity evaluation;
	public LinkedList<YPSubCourseEntity> sub_course;
	public ArrayList<YPTimeScheduleEntity> schedule;

}
