/*
 * Drives the time-picker list as grouped sections of three rows: row 0 is a header holder chosen
 * by mode, row 1 a spacer, and row 2 the schedule picker. The setters store data fetched by the
 * activity and refresh the list. Binding then pushes the order line or renew entity into row 0 and
 * the schedule into row 2. Created holders are remembered so the picker and the change header can
 * be reached later.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import java.util.Date;

/**
 * 订单重新预约界面和修改时间界面的Adapter适配器
 * 需要的数据：
 *  1.YPRenewOrderEntity，从/c/o/bwRenewOrder获取
 *  2.YPTimeScheduleListEntity，从/c/t/gettcschedule获取
 */
public class TimePickerAdapter extends GroupedListAdapter {

    private int type;
    private YPRenewOrderEntity renewOrder;
    private YPTimeScheduleListEntity scheduleList;
    private YPOrderLineEntity orderLine;
    /**
     * Hold the most recently created holders, which createViewHolder overwrites each time it runs.
     */
    private RenewItemHolder renewItemHolder;
    private ChangeItemHolder changeItemHolder;
    private TimePickerView timePickerView;



    public TimePickerAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setRenewOrder(YPRenewOrderEntity entity) {
        this.renewOrder = entity;
        notifyDataSetChanged();
    }

    public void setScheduleList(YPTimeScheduleListEntity entity) {
        this.scheduleList = entity;
        notifyDataSetChanged();
    }

    public void setOrderLine(YPOrderLineEntity orderLine) {
        this.orderLine = orderLine;
        notifyDataSetChanged();
    }

    /**
     * Must run after the picker row has been created; before that, timePickerView is null and this
     * call throws.
     */
    public void setDateListener(TimePickerView.DateSelectListener listener) {
        timePickerView.listener = listener;
    }

    /**
     * Only the change-time header shows the picked time, so in renew and rebook mode this does
     * nothing.
     */
    public void setSelectedDate(Date date) {
        if (changeItemHolder != null)
            changeItemHolder.setNowTime(date);
    }


    @Override
    public int sectionItemCount(int section) {
        // Every section has three rows, which viewType maps one-to-one to view types 0, 1 and 2.
        return 3;
    }

    @Override
    public ViewHolder createViewHolder(int section, int viewtype, View view) {
        if (viewtype == 0) {
            // Item里第一行区域赋holder
            if (type == YPTimePickerActivity.TYPE_CHANGE) {
                changeItemHolder = new ChangeItemHolder(view, context);
                return changeItemHolder;
            } else {
                renewItemHolder = new RenewItemHolder(view, context, type);
                return renewItemHolder;
            }
        } else if (viewtype == 2) {
            // Item里最后一行区域赋holder
            timePickerView = new TimePickerView(view, context);
            return timePickerView;
        } else {
            // The spacer row gets no holder, so bindViewHolder receives null for it.
            return null;
        }
    }

    @Override
    public int layoutResId(int section, int viewType) {
        if (viewType == 0) {
            if (type == YPTimePickerActivity.TYPE_CHANGE)
                return R.layout.item_timepicker_change;
            else
                return R.layout.item_timepicker_renew;
        } else if (viewType == 1) {
            return R.layout.item_space;
        } else {
            return R.layout.item_timepicker;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int viewType(int section, int row) {
        // The row index doubles as the view type, matching the three types returned by
        // getViewTypeCount.
        return row;
    }

    @Override
    public void bindViewHolder(int section, int viewType, ViewHolder holder) {
        if (viewType == 0) {
            // Picks the header binding by holder class. renewOrder or orderLine may still be null,
            // and both holders ignore null.
            if (holder != null && holder instanceof RenewItemHolder) {
                holder.bindData(renewOrder);
            } else if (holder != null && holder instanceof ChangeItemHolder) {
                holder.bindData(orderLine);
            }
        } else if (viewType == 2) {
            if (holder != null && holder instanceof TimePickerView) {
                holder.bindData(scheduleList);
            }
        }
    }


}
