/*
 * Click handler for one sub-course tab that forwards the tab's fixed position to
 * SubCourseListHolder.select, which moves the highlight and notifies the adapter.
 */
package cn.dordefen.course;

import android.view.View;

class SubCourseItemClickListener implements View.OnClickListener {
    final SubCourseListHolder holder;
    final int index;

    SubCourseItemClickListener(SubCourseListHolder holder,int index){
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        holder.select(index);
    }
}
