/*
 * Fills the course header row from a YPCourseEntity: the title, a price line and a lesson count
 * whose value parts are drawn in a highlight colour, the number of learners, and a network image.
 * When a course field is null, its text view keeps whatever text it already had.
 */
package cn.dordefen.course;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;
import cn.dordefen.ui.YPNetImageView;

/**
 * Purpose:课程头部
 */
public class CourseHeaderHolder extends ViewHolder {

    private YPNetImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private TextView durationView;
    private TextView peopleView;

    public CourseHeaderHolder(View view, Context context) {
        super(view, context);
        titleView = (TextView)view.findViewById(R.id.cs_header_title);
        priceView = (TextView)view.findViewById(R.id.cs_header_price);
        durationView = (TextView)view.findViewById(R.id.cs_header_duration);
        peopleView = (TextView)view.findViewById(R.id.cs_header_people);
        iconView = (YPNetImageView)view.findViewById(R.id.cs_header_ico);
    }


    @Override
    public void bindData(Object object) {
        // Any object other than a YPCourseEntity is ignored.
        if (object instanceof YPCourseEntity) {
            YPCourseEntity course = (YPCourseEntity)object;

            titleView.setText(course.name);
            if (course.price_range != null) {
                SpannableString priceText = new SpannableString("价格区间：" + course.price_range + "/小时");
                // The span starts after the five-character label prefix and covers only the price
                // range. For a range of "80-120" (length 6) it colours characters 5 to 11 and
                // leaves the "/小时" suffix plain.
                priceText.setSpan(new ForegroundColorSpan(Color.parseColor("#2A8AE0")),5,course.price_range.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的字体颜色
                priceView.setText(priceText);
            }

            if (course.duration != null) {
                SpannableString durationText = new SpannableString(course.duration + "节课");
                // The line has no prefix, so 0 to length colours only the duration value.
                durationText.setSpan(new ForegroundColorSpan(Color.parseColor("#2A8AE0")),0,course.duration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的字体颜色
                durationView.setText(durationText);
            }

            if (course.people_num != null) {
                // The learner count is shown with its suffix only when present.
                peopleView.setText(course.people_num + "人学过");
            }

            iconView.setImageUrl(course.img);
        }
    }

    @Override
    public void onReset() {

    }



}
