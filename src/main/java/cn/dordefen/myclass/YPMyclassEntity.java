/*
 * Holds one class (an order) parsed from the list response. Its counts and status stay strings,
 * and the holders parse them. order_line_info is the preview line from the list call.
 * order_line_list is the full list, filled in on expand and set back to null on collapse; a null
 * list marks the class as collapsed.
 */
package cn.dordefen.myclass;

import cn.dordefen.course.YPCourseEntity;
import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.ArrayList;

public class YPMyclassEntity extends YPBaseEntity {

    public YPCourseEntity course_info;
    public YPSubCourseEntity sub_course_info;
    public String order_id;
    public String student_id;
    public String teacher_id;
    public String pay_money;
    public String standard_price;
    public String total_class_num;
    public String order_need_period;
    public String address;
    public String order_class_num;
    public String study_class_num;
    public String status;
    public String status_name;
    public String process_display_name;
    public ArrayList<String> can_op_types;
    public String has_more;
    public YPTeacherListItemEntity teacher;
    public ArrayList<YPOrderLineEntity> order_line_list;
    public YPOrderLineEntity order_line_info;
}
