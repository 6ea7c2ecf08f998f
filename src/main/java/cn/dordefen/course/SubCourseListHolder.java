/*
 * Builds the horizontal strip of sub-course tabs and tracks which one is selected. bindData
 * rebuilds the strip from the list of sub-courses, inflating an equal-width tab per entry with a
 * click listener that calls select with that tab's position. select moves the highlight and
 * informs the registered IndexSelectListener; in CourseAdapter this rebuilds and redraws the
 * chapter rows. The constructor fills the fixed section title once.
 */
package cn.dordefen.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

import java.util.LinkedList;

/**
 * Purpose: 一个课程（子课程列表）
 */
public class SubCourseListHolder extends ViewHolder {

    public interface IndexSelectListener{
        void onSelected(int index);
    }

    private IndexSelectListener listener;

    private LinearLayout container;
    private LinkedList<SubCourseHeaderHolder> headers;
    /**
     * Starts at the first tab and is kept across rebinds, so the highlight is restored when the
     * strip is rebuilt.
     */
    private int selectedIndex = 0;

    public SubCourseListHolder(View view, Context context) {
        super(view, context);
        container = (LinearLayout)view.findViewById(R.id.sbc_header_container);
        headers = new LinkedList<>();

        CourseTitleHolder title = new CourseTitleHolder(view.findViewById(R.id.sbc_header_top), this.context);
        title.bind("课程详情", R.drawable.icon_course);
    }

    public void setListener(IndexSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void bindData(Object object) {
        if (object instanceof LinkedList<?>) {

            // Clearing both the views and the holders first keeps tab positions aligned with list
            // indexes on every rebind.
            container.removeAllViews();
            headers.clear();

            LinkedList<YPSubCourseEntity> entities = (LinkedList<YPSubCourseEntity>) object;
            for (int i=0; i<entities.size(); i++) {
                YPSubCourseEntity item = entities.get(i);
                View child = LayoutInflater.from(context).inflate(R.layout.item_sbc_header_item,null);
                // Zero width with weight 1 splits the row evenly among the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                child.setLayoutParams(params);
                container.addView(child);
                SubCourseHeaderHolder headerHolder = new SubCourseHeaderHolder(child, context);
                headerHolder.bindData(item);
                headers.add(headerHolder);

                if (selectedIndex == i) {
                    headerHolder.setSelected(true);
                } else {
                    headerHolder.setSelected(false);
                }

                child.setOnClickListener(new SubCourseItemClickListener(this,i));
            }
        }
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void select(int index) {
        SubCourseHeaderHolder selectedHolder = headers.get(index);
        if (selectedHolder != null) {
            // Clears every tab's highlight before marking the chosen one, so exactly one tab shows
            // as selected.
            for (SubCourseHeaderHolder holder : headers) {
                holder.setSelected(false);
            }
            selectedIndex = index;
            selectedHolder.setSelected(true);
            // The listener is notified after the state change, so a read of getSelectedIndex from
            // inside it sees the new value.
            if (listener != null) {
                listener.onSelected(index);
            }
        }
    }

}
