/*
 * CommentAdapter passes both values, as ints, to setLevel only when both are non-null.
 */
package cn.dordefen.teacher.comment;

import cn.dordefen.framework.YPBaseEntity;

public class YPTeacherForCourseCommentGradeEntity extends YPBaseEntity {
	public Number grade_type;
	public Number grade;
}
