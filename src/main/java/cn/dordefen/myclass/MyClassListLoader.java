/*
 * Loads the user's classes page by page and flattens them into rows for MyClassAdapter. Each class
 * entity is followed by SUBCLASS_TYPE when it has a preview line or more lines, and BLANK_TYPE
 * goes between classes. loadFirstPage replaces the list, while loadMore appends the page after the
 * last known order id; after each response rows is rebuilt in place from the whole list. Teachers
 * sent with each page are indexed by id and attached, with the course info, to each class's
 * preview order line.
 */
package cn.dordefen.myclass;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyClassListLoader extends BaseRequest {

    public static final String SUBCLASS_TYPE = "SubClass";
    public static final String BLANK_TYPE = "Blank";
    public ArrayList<YPMyclassEntity> classList;
    public HashMap<String, YPTeacherListItemEntity> teacherMap = new HashMap<String, YPTeacherListItemEntity>();
    /**
     * The fragment hands this same list object to the adapter, so each rebuild changes the
     * adapter's rows in place.
     */
    public ArrayList<Object> rows;
    public boolean hasMore;
    /**
     * Set by the two load methods and read by the response handler to decide whether classList is
     * cleared before the page is added.
     */
    private boolean loadingMore;

    public MyClassListLoader(Context context) {
        super(context);

        classList = new ArrayList<YPMyclassEntity>();
        rows = new ArrayList<Object>();

        setShortRequestAddress("c/o/myClassInfo");
        setEntityClass(YPMyclassListEntity.class);
    }

    public void loadFirstPage() {
        if (isRequesting()) return;
        loadingMore = false;
        // Clears any last_order_id left by loadMore so the request fetches the first page.
        setParams((HashMap<String, String>)null);
        request();
    }

    public void loadMore() {
        if (isRequesting()) return;
        loadingMore = true;

        if (classList == null || classList.size() == 0) return;
        YPMyclassEntity lastItem = classList.get(classList.size() - 1);

        HashMap<String, String> params = new HashMap<String, String>();
        // The next page is requested after the order id of the last class loaded so far.
        params.put("last_order_id", lastItem.order_id);

        setParams(params);
        request();
    }

    @Override
    public void onRawResponse(Object entity) {
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        if (entity instanceof YPMyclassListEntity) {
            YPMyclassListEntity data = (YPMyclassListEntity) entity;

            try {
                // A missing or non-numeric has_more leaves hasMore at its previous value.
                hasMore = Integer.parseInt(data.has_more) > 0;
            } catch (Exception e) {}

            if (!loadingMore) {
                classList.clear();
            }

            if (data.class_list != null) classList.addAll(data.class_list);

            rows.clear();

            for (int i = 0; i < classList.size(); i++) {
                YPMyclassEntity item = classList.get(i);
                rows.add(item);

                try {
                    // A class gets a sub-class row when has_more is positive or it carries a
                    // preview line; if has_more fails to parse, no row is added, even with a
                    // preview line.
                    int moreLines = Integer.parseInt(item.has_more);
                    if (moreLines > 0 || item.order_line_info != null ) {
                        rows.add(SUBCLASS_TYPE);
                    }
                } catch (Exception ex) {}

                // No spacer after the last class; for example, three classes give two spacers.
                if (i + 1 < classList.size()) {
                    rows.add(BLANK_TYPE);
                }
            }

            // teacherMap is never cleared here, so teachers from earlier pages stay indexed for
            // later ones.
            indexTeachers((YPMyclassListEntity) entity);
            for (YPMyclassEntity classEntity : classList) {
                if (classEntity.order_line_info != null) {
                    classEntity.order_line_info.teacher = teacherMap.get(classEntity.order_line_info.teacher_id);
                    classEntity.order_line_info.course_info = classEntity.course_info;
                    classEntity.order_line_info.sub_course_info = classEntity.sub_course_info;
                }
            }
        }
    }

    private void indexTeachers(YPMyclassListEntity entity) {
        if (entity == null || entity.teachers == null) return;

        if (teacherMap == null) teacherMap = new HashMap<String, YPTeacherListItemEntity>();

        for (YPTeacherListItemEntity item : entity.teachers) {
            teacherMap.put(String.valueOf(item.id), item);
        }
    }

}
