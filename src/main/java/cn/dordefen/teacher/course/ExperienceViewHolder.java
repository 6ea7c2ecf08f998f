/*
 * Shows one past-experience entry as three text fields: title, duration and content. The views are
 * found once in the constructor, and bindData copies the entry's strings onto them, ignoring any
 * object that is not an experience entity.
 */
package cn.dordefen.teacher.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class ExperienceViewHolder extends ViewHolder {

    public ExperienceViewHolder(View v,Context context) {
        super(v,context);
        titleView = (TextView) v.findViewById(R.id.tc_exp_title);
        durationView = (TextView) v.findViewById(R.id.tc_exp_time);
        contentView = (TextView) v.findViewById(R.id.tc_exp_content);
    }

    @Override
    public void bindData(Object entity) {
        if (entity instanceof YPTeacherForCourseTeacherExperienceEntity) {
            YPTeacherForCourseTeacherExperienceEntity experience = (YPTeacherForCourseTeacherExperienceEntity) entity;
            titleView.setText(experience.title);
            durationView.setText(experience.duration);
            contentView.setText(experience.content);
        }
    }

    private TextView titleView;
    private TextView durationView;
    private TextView contentView;	
}
