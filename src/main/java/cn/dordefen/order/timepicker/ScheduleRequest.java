/*
 * Fetches a teacher's schedule by teacher_id and keeps the parsed list in scheduleList, which
 * YPTimePickerActivity hands to the adapter after a successful result. The entity class is fixed
 * in the constructor, so each call only sets parameters and sends.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

/**
 * 从c/t/gettcschedule获取老师档期表，支持重新预约、修改时间、续约课程
 */
public class ScheduleRequest extends BaseRequest {

    YPTimeScheduleListEntity scheduleList;


    public ScheduleRequest(Context context) {
        super(context);
        setShortRequestAddress("c/t/gettcschedule");
        setEntityClass(YPTimeScheduleListEntity.class);
    }

    public void requestSchedule(String teacherId) {
        // With a null teacher id no request is made.
        if (teacherId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("teacher_id", teacherId);

            setParams(params);
            request();
        }
    }


    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // Responses of other types leave the previous list in place.
        if (entity instanceof YPTimeScheduleListEntity)
            scheduleList = (YPTimeScheduleListEntity)entity;
    }


    @Override
    public void onRawResponse(Object o) {

    }
}
