/*
 * Opens the teacher list from the renew tip. It passes the bound order's course id and name, the
 * order id and, when present, the sub-course id. It does nothing until the holder has bound a
 * renew order with course info.
 */
package cn.dordefen.order.timepicker;

import android.content.Intent;
import android.view.View;

import cn.dordefen.teacher.list.YPTeacherListActivity;

/**
 * 跳转到老师列表界面的监听器
 */
class TeacherListClickListener implements View.OnClickListener {

    final RenewItemHolder holder;


    TeacherListClickListener(RenewItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.renewOrder != null && holder.renewOrder.course_info != null) {
            Intent intent = new Intent(holder.context, YPTeacherListActivity.class);
            intent.putExtra("course_id", holder.renewOrder.course_info.id);
            intent.putExtra("course_name", holder.renewOrder.course_info.name);
            intent.putExtra("order_id", holder.renewOrder.order_id);
            // The sub-course id is optional, and the extra is left out when it is missing.
            if (holder.renewOrder.sub_course_info != null)
                intent.putExtra("subcourse_id", holder.renewOrder.sub_course_info.id);
            holder.context.startActivity(intent);
        }
    }


}
