/*
 * One entry of the user list bound to the comment section's avatar row.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.framework.YPBaseEntity;

/**
 * 用户头像控件中，每个用户的模型
 */
public class YPTeacherForCourseUserEntity extends YPBaseEntity {
	public String id;
	public String photo;	
}
