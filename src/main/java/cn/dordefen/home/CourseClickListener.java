/*
 * Opens the course screen for one home course button, passing its id and name as extras, unless a
 * drag has just set the fragment's scrolling flag.
 */
package cn.dordefen.home;

import android.content.Intent;
import android.view.View;

import cn.dordefen.course.YPCourseActivity;

class CourseClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final YPHomeCourseEntity course;
    
    CourseClickListener(HomeFragment fragment, YPHomeCourseEntity entity) {
        this.fragment = fragment;
        this.course = entity;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.scrolling) {
            // That click is swallowed and the flag is reset, so the next tap opens the course.
            fragment.scrolling = false;
        } else {
            Intent i = new Intent();
            i.putExtra("course_id", course.id);
            i.putExtra("course_name", course.name);
            i.setClass(fragment.getActivity(), YPCourseActivity.class);
            fragment.startActivity(i);
        } }
}
