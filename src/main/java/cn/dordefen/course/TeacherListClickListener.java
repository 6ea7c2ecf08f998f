/*
 * Opens the teacher list for the current course on click, passing the activity's course id and
 * name as the course_id and course_name extras, the same keys the course screen reads from its own
 * intent.
 */
package cn.dordefen.course;

import android.content.Intent;
import android.view.View;

import cn.dordefen.teacher.list.YPTeacherListActivity;

class TeacherListClickListener implements View.OnClickListener {
    final YPCourseActivity activity;

    TeacherListClickListener(YPCourseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("course_id",activity.courseId);
        intent.putExtra("course_name", activity.courseName);
        intent.setClass(activity, YPTeacherListActivity.class);
        activity.startActivity(intent);
    }
}
