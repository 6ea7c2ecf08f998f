/*
 * Holds one order line as parsed from the order list response, arriving through
 * YPOrderListEntity.order_line_list. OrderListModel overwrites teacher after each response by
 * looking up teacher_id in its teacher map, so teacher is null when no indexed teacher matches.
 * order_id and order_line_id open the detail screen, and the last line's order_line_id is the
 * paging cursor.
 */
package cn.dordefen.order;

import cn.dordefen.course.YPCourseEntity;
import cn.dordefen.course.YPSubCourseEntity;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;
import cn.dordefen.usercenter.YPUserCenterUserEntity;
import cn.dordefen.usercenter.coupon.YPCouponEntity;

import java.util.ArrayList;

public class YPOrderLineEntity extends YPBaseEntity {

	/** 实际付费 */
	public String pay_money;
	/** 订单创建时间 */
	public String create_time;
	/** 订单开始时间 */
	public String start_time;
	/** 课程周期 */
	public String period;
	/** 订单状态 */
	public String status;
	/** 订单状态名称 */
	public String status_name;
	/** 课程总节数 */
	public String total_class_num;
	/** 订单可操作项 */
	public ArrayList<String> can_op_types;
	/** 课程信息 */
	public YPCourseEntity course_info;
	/** 二级分类课程信息 */
	public YPSubCourseEntity sub_course_info;
	/** 老师ID */
	public String teacher_id;
	/** 老师信息 */
	public YPTeacherListItemEntity teacher;
	/** 学员信息 */
	public YPUserCenterUserEntity user_info;
	/** 服务电话 */
	public String service_phone;
	/** 订单地址 */
	public String address;
	/** 第几次课 */
	public String class_seq;
	/** 当前状态订单的补充说明 */
	public String order_more_desc;
	/** 评价标记 */
	public String evaluate_flag;
	/** 订单条目ID */
	public String order_line_id;
	/** 订单ID */
	public String order_id;
	/** 展示信息 */
	public ArrayList<String> display_info;
	//订单条目可用优惠券信息
    public YPCouponEntity coupon_info;

	/** 条款 */
	public String terms;
}
