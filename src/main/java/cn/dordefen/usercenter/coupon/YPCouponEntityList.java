/*
 * One page of coupons; a has_more value above 0 means another page exists.
 */
package cn.dordefen.usercenter.coupon;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPCouponEntityList extends YPBaseEntity {
    public LinkedList<YPCouponEntity> coupon_list;
    public Number has_more;
}
