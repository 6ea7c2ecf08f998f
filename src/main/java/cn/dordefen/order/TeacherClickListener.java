/*
 * Opens the teacher-for-course screen for an order row's teacher when the row's teacher area is
 * clicked.
 */
package cn.dordefen.order;

import android.view.View;

// 教师点击监听器
class TeacherClickListener implements View.OnClickListener {

    private final OrderLineViewHolder holder;
    private final YPOrderLineEntity entity;

    public TeacherClickListener(OrderLineViewHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // teacher_id is preferred. The fallback reads entity.teacher, which is non-null here
        // because bindData attaches this listener only when a teacher exists.
        String teacherId = (entity.teacher_id != null) ? entity.teacher_id : String.valueOf(entity.teacher.id);
        OrderNavigator.openTeacherForCourse(holder.context, teacherId, entity.course_info, entity.sub_course_info);
    }
}
