/*
 * Lays out a course's detail page as a grouped list of sections: a header, optional brief and fit
 * text blocks, and, when sub-courses exist, a tab strip of sub-courses followed by the chapters of
 * the selected one. setCourse stores the entity and calls rebuildPositions, which numbers the
 * sections that are present in order and records each one's view type and layout in two maps. The
 * grouped-list callbacks then look sections up by those numbers. The tab-strip holder created here
 * reports tab changes through AdapterRefreshListener, so the chapter section switches to the newly
 * selected sub-course.
 */
package cn.dordefen.course;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.commonUI.CourseBriefViewHolder;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import java.util.HashMap;

public class CourseAdapter extends GroupedListAdapter {
    public final static int VIEW_TYPE_HEADER = 0;
    public final static int VIEW_TYPE_INFO = 1;
    public final static int VIEW_TYPE_SUB_HEADER = 2;
    public final static int VIEW_TYPE_SUB_DETAIL = 3;

    /**
     * Number of sections present for the current course; stays zero until a course is set.
     */
    private int itemCount;

    private int headerPosition;

    /**
     * Section numbers of the optional blocks, or -1 when the course lacks that block; no real
     * section has the number -1.
     */
    private int briefPosition;
    private int fitPosition;
    private int subCoursePosition;    // 子课程header
    private int subDetailPosition;    // 子课程详情items

    /**
     * Set when the tab-strip section's holder is created; it supplies which sub-course's chapters
     * are listed.
     */
    private SubCourseListHolder subCourseHolder;

    private YPCourseEntity course;

    /**
     * Both maps are keyed by section number and filled by rebuildPositions.
     */
    private HashMap<Integer, Integer> viewTypes = new HashMap<>();
    private HashMap<Integer, Integer> layoutIds = new HashMap<>();

    public CourseAdapter(Context context) {
        super(context);
    }


    /**
     * Assigns consecutive section numbers only to the blocks the course has, so later numbers
     * shift down when earlier blocks are absent. Example: with brief null, fit present and two
     * sub-courses, the header is 0, brief is -1, fit is 1, the tab strip is 2, the chapters are 3,
     * and the count is 4. Does nothing while no course is set.
     */
    public void rebuildPositions() {

        if (course != null) {
            int index = 0;
            headerPosition = index++;

            if (course.brief != null) {
                briefPosition = index++;
            } else {
                briefPosition = -1;
            }

            if (course.fit != null) {
                fitPosition = index++;
            } else {
                fitPosition = -1;
            }

            // The tab strip and the chapter list come as a pair, and both need at least one
            // sub-course.
            if (course.sub_course != null && course.sub_course.size() != 0) {
                subCoursePosition = index++;
                subDetailPosition = index++;
            } else {
                subCoursePosition = -1;
                subDetailPosition = -1;
            }

            itemCount = index;

            viewTypes.put(headerPosition, VIEW_TYPE_HEADER);
            viewTypes.put(briefPosition, VIEW_TYPE_INFO);
            viewTypes.put(fitPosition, VIEW_TYPE_INFO);
            viewTypes.put(subCoursePosition, VIEW_TYPE_SUB_HEADER);
            viewTypes.put(subDetailPosition, VIEW_TYPE_SUB_DETAIL);

            layoutIds.put(headerPosition, R.layout.item_ypcourse_header);
            layoutIds.put(briefPosition, R.layout.item_ypcourse_csbrief);
            layoutIds.put(fitPosition, R.layout.item_ypcourse_csbrief);
            layoutIds.put(subCoursePosition, R.layout.item_ypcourse_sbcheader);
            layoutIds.put(subDetailPosition, R.layout.item_ypcourse_sbcdetail);
        }


    }

    public void setCourse(YPCourseEntity course) {
        this.course = course;
        rebuildPositions();
        notifyDataSetChanged();
    }


    @Override   
    public int sectionItemCount(int section) {
        // Only the chapter section has several rows, one per chapter of the selected sub-course;
        // every other section has a single row.
        if (section == subDetailPosition){
            return course.sub_course.get(currentSubCourseIndex()).detail.size();
        }
        return 1;
    }

    @Override
    public int sectionCount() {
        return itemCount;
    }

    @Override
    public ViewHolder createViewHolder(int section, int row, View v) {
        ViewHolder holder = null;

        if (section == headerPosition) {
            holder = new CourseHeaderHolder(v, this.context);
        } else if (section == briefPosition || section == fitPosition) {
            holder = new CourseBriefViewHolder(v, this.context);
        } else if (section == subCoursePosition) {
            // Keeps this holder so currentSubCourseIndex can read its selection, and registers a
            // listener so a tab click rebuilds and redraws the list.
            this.subCourseHolder = new SubCourseListHolder(v, this.context);
            subCourseHolder.setListener(new AdapterRefreshListener(this));
            holder = this.subCourseHolder;
        } else if (section == subDetailPosition){
            holder = new SubCourseDetailHolder(v, this.context);
        }
        
        
        
        return holder;
    }

    /**
     * Uses the first sub-course until the tab-strip holder exists.
     */
    private int currentSubCourseIndex() {
        return subCourseHolder != null ? subCourseHolder.getSelectedIndex() : 0 ;
    }

    @Override
    public int layoutResId(int section, int row) {
        return layoutIds.get(section);
    }

    /**
     * Chooses what to bind by the block the section number refers to. The brief and fit blocks
     * share CourseBriefViewHolder and differ only in their text and in the title label and icon
     * set on it.
     */
    @Override
    public void bindViewHolder(int section, int row, ViewHolder holder) {

        if (section == headerPosition) {
            holder.bindData(course);
        } else if (section == briefPosition) {
            if (course != null) {
                holder.bindData(course.brief);
                ((CourseBriefViewHolder) holder).titleControl.bind("课程简介", R.drawable.icon_detail);
            }
        } else if (section == fitPosition) {
            if (course != null) {
                holder.bindData(course.fit);
                ((CourseBriefViewHolder) holder).titleControl.bind("适学人群", R.drawable.icon_fit);
            }
        } else if (section == subCoursePosition) {
            if (course != null) {
                holder.bindData(course.sub_course);
            }
        } else if (section == subDetailPosition){
            if (course != null) {
                // The row number indexes into the chapter list of the currently selected
                // sub-course.
                holder.bindData(course.sub_course.get(currentSubCourseIndex()).detail.get(row));
            }
        }
    }



    @Override
    public int viewType(int section, int row) {
        Integer type = viewTypes.get(section);
        // A section with no recorded type is reported as the header type.
        return type != null ? type : VIEW_TYPE_HEADER ;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }
}
