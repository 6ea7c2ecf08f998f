/*
 * One page of the order list response: its order lines, the teachers they reference, and has_more,
 * which OrderListModel parses as an integer above zero.
 */
package cn.dordefen.order;

import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.ArrayList;

/**
 * 我的订单列表实体，包括订单条目与订单涉及的老师
 */
public class YPOrderListEntity extends YPBaseEntity {

	/** 是否还有更多，用于分页 */
	public String	has_more;

	public ArrayList<YPOrderLineEntity>        order_line_list;
	public ArrayList<YPTeacherListItemEntity> teachers;

}
