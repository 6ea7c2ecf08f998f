/*
 * Evaluation part of the response: scores for the header's score list, user comments of which only
 * the first is shown, and the users for the avatar row.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.comment.YPCommentEntity;
import cn.dordefen.teacher.comment.YPCommentScoreEntity;

import java.util.LinkedList;

public class YPTeacherForCourseEvaluationEntity extends YPBaseEntity {
	public LinkedList<YPCommentScoreEntity> score;
	public Number user_comment_count;
	public LinkedList<YPCommentEntity> user_comment;
	public LinkedList<YPTeacherForCourseUserEntity> user_list;
}
