/*
 * Row holder that splits one view between a CourseTitleHolder, built over the same root view for
 * the title part, and the single TextView that bindData fills.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.course.CourseTitleHolder;
import cn.dordefen.ui.ViewHolder;

/**
 * A titled text row: the title through titleControl, the text through bindData.
 */
public class CourseBriefViewHolder extends ViewHolder {

    public CourseTitleHolder titleControl;

    private TextView contentView;

    public CourseBriefViewHolder(View view, Context context) {
        super(view, context);
        titleControl = new CourseTitleHolder(view, context);
        contentView = (TextView) view.findViewById(R.id.cs_brief_content);
    }

    @Override
    public void bindData(Object o) {
        // The bound object must be a String, or the cast throws ClassCastException; a null String
        // leaves the TextView empty.
        contentView.setText((String) o);
    }
}
