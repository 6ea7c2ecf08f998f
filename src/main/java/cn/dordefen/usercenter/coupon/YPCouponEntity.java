/*
 * One coupon as parsed from the server. The view holder treats status 0 as unused, 1 or 2 as used
 * and 3 as expired, and reads invalid_time as epoch seconds.
 */
package cn.dordefen.usercenter.coupon;

import cn.dordefen.framework.YPBaseEntity;

public class YPCouponEntity extends YPBaseEntity{
    public String coupon_id;
    public String coupon_name;
    public Number coupon_type;
    public Number total_pay;
    public Number pay_money;
    public Number discount_pay;
    public Number status;
    public String effect_time;
    public Number invalid_time;
    public String is_about_to_invalid;
    public String show_name;
}
