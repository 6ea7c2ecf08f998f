/*
 * Fetches the full list of order lines for one order and links each line to its teacher. When a
 * class entity was supplied beforehand, each line also gets that class's course and sub-course
 * info. loadDetail sets the address, params and entity class and then starts the request, and the
 * parsed response arrives in onEntityResponse. Afterwards callers read orderListEntity and
 * orderId, as MyClassAdapter does in its result callback.
 */
package cn.dordefen.myclass;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.order.YPOrderListEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.HashMap;

public class ClassDetailLoader extends BaseRequest {

    /**
     * Must be set before the response arrives for course info to be copied onto the lines; it may
     * stay null, and then the lines keep their own course fields.
     */
    public YPMyclassEntity classEntity;
    public YPOrderListEntity orderListEntity;
    public HashMap<String, YPTeacherListItemEntity> teacherMap = new HashMap<String, YPTeacherListItemEntity>();
    public String orderId;
    public boolean loaded;

    public ClassDetailLoader(Context c) {
        super(c);
    }

    public void loadDetail(String orderId) {
        // Ignored while a request is in flight, so a second call cannot replace orderId before the
        // first response is handled.
        if (isRequesting() || orderId == null) return;

        this.orderId = orderId;

        setShortRequestAddress("c/o/classDetailInfo");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        setParams(params);

        setEntityClass(YPOrderListEntity.class);

        request();
    }

    @Override
    public void onRawResponse(Object entity) {

    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        if (entity instanceof YPOrderListEntity) {
            orderListEntity = (YPOrderListEntity) entity;
            indexTeachers(orderListEntity);

            for (YPOrderLineEntity lineEntity : orderListEntity.order_line_list) {
                // A line whose teacher_id is not in the map gets a null teacher.
                lineEntity.teacher = teacherMap.get(lineEntity.teacher_id);
                if (classEntity != null) {
                    lineEntity.course_info = classEntity.course_info;
                    lineEntity.sub_course_info = classEntity.sub_course_info;
                }
            }
        }
    }


    /**
     * Keys teachers by the string form of their id so they match the String teacher_id on each
     * line; a later teacher with the same id replaces the earlier one.
     */
    private void indexTeachers(YPOrderListEntity entity) {
        if (entity == null || entity.teachers == null) return;

        if (teacherMap == null) teacherMap = new HashMap<String, YPTeacherListItemEntity>();

        for (YPTeacherListItemEntity item : entity.teachers) {
            teacherMap.put(String.valueOf(item.id), item);
        }
    }
}
