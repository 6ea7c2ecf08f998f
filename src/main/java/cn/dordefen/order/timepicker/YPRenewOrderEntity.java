/*
 * Holds the renew-order data parsed from the renew request. It is read for the header row, the
 * progress bar, the price line, the teacher-list link and order creation.
 */
package cn.dordefen.order.timepicker;

import cn.dordefen.course.YPCourseEntity;
import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

/**
 *
 * 续约订单数据模型
 */
public class YPRenewOrderEntity extends YPBaseEntity {
    public String order_id;
    public YPCourseEntity course_info;
    public String address;
    public String price;
    /**
     * Coordinates passed unchanged into createOrder.
     */
    public Number lat;
    public Number lng;
    public YPTeacherListItemEntity teacher;
    /**
     * The counts are kept as strings and parsed in RenewItemHolder.
     */
    public String total_class_num; // 总课时数
    public String order_class_num; // 已下单课时数
    public String study_class_num; // 已下完课课时数
    public String period;
    public YPSubCourseEntity sub_course_info;
}
