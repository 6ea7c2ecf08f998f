/*
 * Holds the comment list and its paging fields, and CommentRequest reads has_more through
 * Boolean.valueOf.
 */
package cn.dordefen.teacher.comment;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPTeacherForCourseCommentEntity extends YPBaseEntity {
	public Number total_count;
	public LinkedList<YPCommentEntity> user_comment;
	public String has_more;
	public String last_id;
}
