/*
 * Course data parsed from the detail response; CourseAdapter shows the brief, fit and sub_course
 * sections only when those fields are present.
 */
package cn.dordefen.course;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPCourseEntity extends YPBaseEntity {

    public String id;
    public String img;
    public String price_range;
    public String duration;
    public String name;
    public String brief;
    public String fit;
    public String people_num;
    public LinkedList<YPSubCourseEntity> sub_course;
}
