/*
 * Plain text fields copied directly onto the experience row's three views.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.framework.YPBaseEntity;

/**
 * 过往经历中每条经历的数据结构
 */
public class YPTeacherForCourseTeacherExperienceEntity extends YPBaseEntity {
	public String title;
	public String duration;
	public String content;	
}
