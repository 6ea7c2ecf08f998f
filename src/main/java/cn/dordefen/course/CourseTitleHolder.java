/*
 * Holds a section title row with an icon and a label. Callers fill it through bind with a text and
 * a drawable resource; bindData does nothing, so the generic binding path leaves the row
 * unchanged.
 */
package cn.dordefen.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

/**
 * Purpose: 条目标题
 */
public class CourseTitleHolder extends ViewHolder {

    private ImageView iconView;
    private TextView titleView;
    public CourseTitleHolder(View view, Context context) {
        super(view, context);
        iconView = (ImageView)view.findViewById(R.id.cs_icon);
        titleView = (TextView)view.findViewById(R.id.cs_title);
    }

    public void bind(String title, int iconRes){

        iconView.setImageDrawable(context.getResources().getDrawable(iconRes));

        titleView.setText(title);
    }

    @Override
    public void bindData(Object object) {

    }
}
