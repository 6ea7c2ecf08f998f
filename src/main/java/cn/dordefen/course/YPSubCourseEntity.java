package cn.dordefen.course;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPSubCourseEntity extends YPBaseEntity {
    /**
     * id           String  子课程ID
     * title        String  子课程名称
     * subtitle     List    课程属性列表
     * duration     String  课时
     * price        String  课时价格
     * order_price   String 折扣后价格
     * order_period String  折扣后课时
     * detail     obj     章节列表
     */
    public String id;
    public String title;
    public String duration;
    public String price;
    public String order_price;
    public String order_period;
    /**
     * Must not be null: SubCourseHeaderHolder iterates it unchecked, one tag view per entry.
     */
    public LinkedList<String> subtitle;
    /**
     * Must not be null: CourseAdapter reads its size to count the rows of the chapter section.
     */
    public LinkedList<YPSubCourseDetailEntity> detail;
}
