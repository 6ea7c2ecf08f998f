/*
 * Supplies the rate screen's list rows, with three rows per section whose view type equals the row
 * index: 0 is the overall rating item, 1 the separator and 2 the teacher rating bars.
 * createViewHolder keeps the rating and teacher holders so the getters can read the user's input
 * from them later. Until those holders exist, the getters return 0, null and {0,0,0}, which
 * RateSubmitListener treats as unfilled. Data is bound only when a holder is created, so
 * setOrderLine must come before the list builds row 0.
 */
package cn.dordefen.order.rate;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

public class RateAdapter extends GroupedListAdapter {
    private RateItemViewHolder rateItemHolder;
    private TeacherRateViewHolder teacherHolder;
    private YPOrderLineEntity orderLine;

    public RateAdapter(Context context){
        super(context);
    }

    /**
     * Used only inside createViewHolder for row 0; a later call does not refresh a holder that
     * already exists.
     */
    public void setOrderLine(YPOrderLineEntity orderLine){
        this.orderLine = orderLine;
    }

    /**
     * Returns 0 while no rating row has been created; once one exists its score is 1 to 3.
     */
    public int getSelectedScore(){
        return rateItemHolder == null ? 0 : rateItemHolder.getSelectedScore();
    }

    public String getComment(){
        return rateItemHolder == null ? null : rateItemHolder.getComment();
    }

    public int[] getTeacherScores(){
        return teacherHolder == null ? new int[]{0,0,0} : teacherHolder.getScores();
    }

    @Override
    public int sectionItemCount(int section) {
        return 3;
    }

    /**
     * Works because sectionItemCount is 3 and getViewTypeCount is 3, so rows 0..2 map one-to-one
     * onto types 0..2.
     */
    @Override
    public int viewType(int section, int row) {
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int layoutResId(int section, int viewType) {
        if(viewType == 0){
            return R.layout.item_rate;
        }else if(viewType == 1){
            return R.layout.item_sep;
        }else{
            return R.layout.item_rate_teacher;
        }
    }

    @Override
    public ViewHolder createViewHolder(int section, int viewType, View view) {
        if (viewType == 0) {
            rateItemHolder = new RateItemViewHolder(view, context);
            rateItemHolder.bindData(orderLine);
            return rateItemHolder;
        } else if (viewType == 1) {
            return new SeparatorViewHolder(view, context);
        } else if(viewType == 2){
            teacherHolder = new TeacherRateViewHolder(view, context);
            return teacherHolder;
        }
        return null;
    }

    @Override
    public void bindViewHolder(int section, int row, ViewHolder holder) {

    }
}
