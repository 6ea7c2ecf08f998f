/*
 * Opens the teacher page for an order line's course and sub course. The teacher id comes from
 * teacher_id when that is set, otherwise from the nested teacher's id through String.valueOf.
 */
package cn.dordefen.order.detail;

import android.view.View;

import cn.dordefen.order.OrderNavigator;
import cn.dordefen.order.YPOrderLineEntity;

class TeacherClickListener implements View.OnClickListener {
    final YPOrderLineEntity entity;
    final MainItemHolder holder;

    TeacherClickListener(MainItemHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        String tid = entity.teacher_id != null ? entity.teacher_id : String.valueOf(entity.teacher.id);
        OrderNavigator.openTeacherForCourse(holder.context, tid, entity.course_info, entity.sub_course_info);
    }
}
