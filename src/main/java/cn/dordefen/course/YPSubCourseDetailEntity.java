/*
 * One chapter of a sub-course, bound to a row by SubCourseDetailHolder, which shows its title,
 * duration and content.
 */
package cn.dordefen.course;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPSubCourseDetailEntity extends YPBaseEntity {
    public String title;
    public String duration;
    public String content;
    public LinkedList<String> sub_content;
}
