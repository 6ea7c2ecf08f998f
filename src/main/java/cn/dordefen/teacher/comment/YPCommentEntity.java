/*
 * Holds one user comment, and CommentAdapter binds each one to a CommentViewHolder row.
 */
package cn.dordefen.teacher.comment;

import cn.dordefen.framework.YPBaseEntity;

public class YPCommentEntity extends YPBaseEntity {
	public String id;
	public String name;
	public String photo;
	public String content;
	public String date;
	public Number type;
}
