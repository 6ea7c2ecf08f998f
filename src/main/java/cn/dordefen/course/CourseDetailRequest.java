/*
 * Fetches one course's details. send adds the course_id parameter when an id is set and issues the
 * request to the short address configured in the constructor. The response is parsed as a
 * YPCourseEntity and kept in detail for the caller to read once it is notified.
 */
package cn.dordefen.course;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class CourseDetailRequest extends BaseRequest {
    public String courseId;
    public YPCourseEntity detail;

    public CourseDetailRequest(Context context) {
        super(context);
        setShortRequestAddress("c/c/csdetail");
        setEntityClass(YPCourseEntity.class);
    }

    public void send() {

        if (courseId != null) {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("course_id", courseId);
            setParams(params);
        }
        request();
    }

    @Override
    public void onEntityResponse(YPBaseEntity response) {
        detail = (YPCourseEntity) response;
    }

    @Override
    public void onRawResponse(Object response) {

    }
}
