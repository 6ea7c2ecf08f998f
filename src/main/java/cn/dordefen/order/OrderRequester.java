/*
 * Builds and sends the order requests: create order, cancel a line and change class time. Each
 * method returns without sending when a required argument is null. Otherwise it sets the short
 * request address, the string parameter map and the entity class to parse the reply into, and only
 * then calls request(). Parsed replies come back through onEntityResponse, which keeps just a
 * create-order result.
 */
package cn.dordefen.order;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.order.create.YPCreateOrderEntity;

import java.util.HashMap;

/**
 * 订单相关请求对象
 */

public class OrderRequester extends BaseRequest {

    /**
     * Holds the last parsed create-order reply. It stays null until one arrives and is not cleared
     * by other requests.
     */
    public YPCreateOrderEntity createOrderEntity = null;            // 创建订单返回实体

    public OrderRequester(Context context) {
        super(context);
    }

    // 创建订单
    public void createOrder(String courseID, String subCourseID, String teacherID, String address,
                            String start_time, Number lat, Number lng, String orderID) {
        // Every argument except orderID is required.
        if (courseID == null || subCourseID == null || teacherID == null ||
                address == null || start_time == null || lat == null || lng == null) {
            return;
        }
        this.setShortRequestAddress("c/o/createOrder");
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseID);
        params.put("subcourse_id", subCourseID);
        params.put("teacher_id", teacherID);
        params.put("address", address);
        params.put("start_time", start_time);
        // Numbers are sent in their string form: a Double 31.5 becomes "31.5".
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        // A null or empty order id is left out of the parameters.
        if (orderID != null && orderID.length() > 0) {
            params.put("order_id", orderID);
        }
        this.setParams(params);
        this.setEntityClass(YPCreateOrderEntity.class);
        this.request();
    }

    // 取消订单（课程）
    public void cancelOrderLine(String orderID, String orderLineID) {
        if (orderID == null || orderLineID == null) {
            return;
        }
        this.setShortRequestAddress("c/o/cancelOrderLine");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderID);
        params.put("order_line_id", orderLineID);
        this.setParams(params);
        // Cancel and time-change replies are parsed only as the base entity type.
        this.setEntityClass(YPBaseEntity.class);
        this.request();
    }

    // 修改订单（课程）时间
    public void changeClassTime(String orderID, String orderLineID,
                                String originStartTime, String desStartTime) {
        if (orderID == null || orderLineID == null || originStartTime == null || desStartTime == null) {
            return;
        }
        this.setShortRequestAddress("c/o/changeClassTime");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderID);
        params.put("order_line_id", orderLineID);
        params.put("origin_start_time", originStartTime);
        params.put("des_start_time", desStartTime);
        this.setParams(params);
        this.setEntityClass(YPBaseEntity.class);
        this.request();
    }

    // 实体解析完成回调
    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // Replies of any other entity type are not stored.
        if (entity instanceof YPCreateOrderEntity) {
            this.createOrderEntity = (YPCreateOrderEntity) entity;
        }
    }

    // 原始数据解析完成回调
    @Override
    public void onRawResponse(Object object) {}

}
