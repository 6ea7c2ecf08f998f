/*
 * One score item, where type 1 or 2 picks the high or low styling in CommentScoreHolder.
 */
package cn.dordefen.teacher.comment;

import cn.dordefen.framework.YPBaseEntity;

public class YPCommentScoreEntity extends YPBaseEntity {
	public String title;
	public Number score;
	public Number type;
}
