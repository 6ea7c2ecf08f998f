/*
 * Renders one sub-course tab: its title, its lesson count on a coloured badge, a vertical stack of
 * attribute chips built in code, and a selection underline toggled by setSelected. Badge
 * backgrounds rotate through three drawables by means of a static counter shared by every
 * instance, so consecutive tabs get different colours whichever list created them.
 */
package cn.dordefen.course;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.ui.ViewHolder;

import java.util.LinkedList;

/**
 * Purpose: 子课程条目的Header
 */
public class SubCourseHeaderHolder extends ViewHolder {

    private TextView titleView;
    private TextView durationView;

    private LinearLayout subCourseContainer;
    private LinearLayout selectLine;

    /**
     * Shared by all instances and never reset, so the colour sequence carries on across rebinds
     * and screens.
     */
    static int nextColorIndex = 0;

    public SubCourseHeaderHolder(View view, Context context) {
        super(view, context);
        titleView = (TextView)view.findViewById(R.id.sbc_header_title);
        durationView = (TextView)view.findViewById(R.id.sbc_header_duration);
        selectLine = (LinearLayout)view.findViewById(R.id.sbc_header_selectline);
        subCourseContainer = (LinearLayout)view.findViewById(R.id.sbc_header_subcourse);
    }

    @Override
    public void bindData(Object object) {
        if (object instanceof YPSubCourseEntity) {
            YPSubCourseEntity item = (YPSubCourseEntity)object;

            titleView.setText(item.title);

            durationView.setText(item.duration + "节课");
            // Each bind uses up the next badge colour.
            durationView.setBackgroundDrawable(context.getResources().getDrawable(nextBackground()));


            // One chip is appended per subtitle entry. SubCourseListHolder inflates a fresh view
            // for every bind, so chips from earlier binds do not pile up.
            for (String s : item.subtitle) {
                TextView t = new TextView(context);
                t.setText(s);
                t.setMinWidth(DensityUtil.dp2px(70.0F));
                t.setGravity(Gravity.CENTER);
                // The dimension resource is read in pixels, so it is converted back to sp, which
                // setTextSize expects by default.
                t.setTextSize(DensityUtil.px2sp(context.getResources().getDimension(R.dimen.MID_FONT)));
                t.setTextColor(context.getResources().getColor(R.color.COLOR_CONTENT_TEXT));
                t.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_f7f8fa));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0, 0, DensityUtil.dp2px(6.0F));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                t.setLayoutParams(params);

                subCourseContainer.addView(t);
            }
        }
    }

    public void setSelected(boolean selected) {
        if (selected) {
            selectLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the tab height does not change
            // when the selection moves.
            selectLine.setVisibility(View.INVISIBLE);
        }
    }

    static int nextBackground(){
        LinkedList<Integer> colors = new LinkedList<>();

        colors.add(R.drawable.corner_8ad592);
        colors.add(R.drawable.corner_62c9d2);
        colors.add(R.drawable.corner_6195df);

        // Example: the counter values 0, 1, 2, 3 give the first, second, third and then again the
        // first drawable.
        return colors.get((nextColorIndex++) % 3);
    }


    @Override
    public void onReset() {

    }
}
