/*
 * Teacher details for the header, range and intro sections; the credit row uses grade_type and
 * grade only when both are set, and a null or empty experience list hides that section.
 */
package cn.dordefen.teacher.course;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPTeacherForCourseTeacherInfoEntity extends YPBaseEntity {

    public String id;
    public String name;
    public String photo;
    public String brief;
    public String price;
    public String location;
	public String medium_range;
	public String self_intro;
    public Number grade_type;
    public Number grade;
    public LinkedList<YPTeacherForCourseTeacherExperienceEntity> experience;
}
