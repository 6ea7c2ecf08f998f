/*
 * Carries a created order's ids, price and invalid time as strings, with its attached coupon info.
 */
package cn.dordefen.order.create;

import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.usercenter.coupon.YPCouponEntity;

public class YPCreateOrderEntity extends YPBaseEntity{
	public String order_id;
	public String order_line_id;
	public String price;
	public String invalid_time;
	public YPCouponEntity coupon_info;
}
