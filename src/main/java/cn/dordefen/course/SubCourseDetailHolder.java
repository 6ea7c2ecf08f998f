/*
 * Shows one chapter of a sub-course as a row: its title, its duration with an hours suffix, and
 * its content text. It binds only when given a YPSubCourseDetailEntity. CourseAdapter feeds it one
 * chapter for each row of the chapter section.
 */
package cn.dordefen.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

/**
 * Purpose: 子课程详情
 */
public class SubCourseDetailHolder extends ViewHolder {
    private TextView titleView;
    private TextView durationView;
    private TextView contentView;

    public SubCourseDetailHolder(View view, Context context) {
        super(view, context);
        titleView = (TextView)view.findViewById(R.id.sbc_detail_title);
        durationView = (TextView)view.findViewById(R.id.sbc_detail_subtitle);
        contentView = (TextView)view.findViewById(R.id.sbc_detail_content);
    }

    @Override
    public void bindData(Object object) {
        if (object instanceof YPSubCourseDetailEntity){
            YPSubCourseDetailEntity chapter = (YPSubCourseDetailEntity)object;
            titleView.setText(chapter.title);
            // The duration string is appended to the suffix as it is, with no formatting of the
            // value.
            durationView.setText(chapter.duration + "小时");
            contentView.setText(chapter.content);
        }
    }

    @Override
    public void onReset() {

    }
}
