/*
 * Holds one response page with comments, grade and scores, and CommentRequest merges later pages
 * into the first.
 */
package cn.dordefen.teacher.comment;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPCommentListEntity extends YPBaseEntity {
	public YPTeacherForCourseCommentEntity comment;
	public YPTeacherForCourseCommentGradeEntity grade;
	public LinkedList<YPCommentScoreEntity> score;
}
