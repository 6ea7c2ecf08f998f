/*
 * Fetches the user's coupons in pages from "c/m/userCouponInfo" and keeps every page received so
 * far. send builds the parameters from a cursor and the order ids, then issues the request.
 * onEntityResponse appends each page to listResult, moves the cursor to the last coupon's id and
 * sets hasMore from the newest page. loadMore sends only while hasMore is true. getUnusedCoupons
 * and getUsedCoupons split the accumulated list by status for display.
 */
package cn.dordefen.usercenter.coupon;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;
import java.util.LinkedList;

public class CouponListRequest extends BaseRequest {
    public YPCouponEntityList listResult;
    public String lastCouponId;
    public boolean hasMore;
    public String orderId;
    public String orderLineId;

    public CouponListRequest(Context context) {
        super(context);
        setShortRequestAddress("c/m/userCouponInfo");
        setEntityClass(YPCouponEntityList.class);
        // "0" is the starting cursor, and also the order-id default until a caller overwrites
        // these fields.
        this.lastCouponId = "0";
        this.orderLineId = "0";
        this.orderId = "0";
    }

    void send() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A field that is null is left out of the parameters entirely, rather than sent as an
        // empty value.
        if (lastCouponId != null) {
            params.put("last_coupon_id", lastCouponId);
        }
        if (orderId != null) {
            params.put("order_id", orderId);
        }
        if (orderLineId != null) {
            params.put("order_line_id", orderLineId);
        }

        setParams(params);
        super.request();
    }

    /**
     * hasMore starts false, so calling this before the first response arrives sends nothing.
     */
    void loadMore() {
        if (hasMore) {
            send();
        }
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        YPCouponEntityList newList = (YPCouponEntityList) entity;
        // The first page becomes listResult itself; each later page is appended to its
        // coupon_list, so the list only grows.
        if (listResult == null) {
            listResult = (YPCouponEntityList) entity;
        } else {
            listResult.coupon_list.addAll(newList.coupon_list);
        }

        // If the list is empty, the cursor keeps its previous value.
        if (listResult!= null && listResult.coupon_list!=null &&  listResult.coupon_list.size() != 0) {
            lastCouponId = listResult.coupon_list.getLast().coupon_id;
        }


        //有更多？
        hasMore = newList.has_more.intValue() > 0;
    }

    @Override
    public void onRawResponse(Object response) {

    }

    /**
     * Builds a new list on every call by scanning all loaded coupons, keeping server order. A
     * status of 0 counts as unused, and a null status is skipped.
     */
    public LinkedList<YPCouponEntity> getUnusedCoupons(){
        LinkedList<YPCouponEntity> coupons = new LinkedList<>();
        if (listResult != null && listResult.coupon_list != null){
            for (YPCouponEntity couponEntity: listResult.coupon_list) {
                if (couponEntity.status != null && couponEntity.status.intValue() == 0){
                    coupons.add(couponEntity);
                }
            }
        }
        return coupons;
    }

    /**
     * Like getUnusedCoupons, this rescans the whole loaded list on every call.
     */
    public LinkedList<YPCouponEntity> getUsedCoupons(){
        LinkedList<YPCouponEntity> coupons = new LinkedList<>();
        if (listResult != null && listResult.coupon_list != null){
            for (YPCouponEntity couponEntity: listResult.coupon_list) {
                // The complement of getUnusedCoupons by status, in server order; a null status is
                // in neither.
                if (couponEntity.status != null && couponEntity.status.intValue() != 0){
                    coupons.add(couponEntity);
                }
            }
        }
        return coupons;
    }
}
