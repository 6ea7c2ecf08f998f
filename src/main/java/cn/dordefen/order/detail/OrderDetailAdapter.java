/*
 * Lays out the order detail list as three rows per section once an order line is set, and as no
 * rows before that. The row index doubles as the view type: row 0 is the status header, row 1 is a
 * spacer layout with no holder, and row 2 is the main item. Holders bind on creation and again on
 * each bind call.
 */
package cn.dordefen.order.detail;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

public class OrderDetailAdapter extends GroupedListAdapter {

    private YPOrderLineEntity orderLine;

    public OrderDetailAdapter(Context context) {
        super(context);
    }

    public void setOrderLine(YPOrderLineEntity orderLine) {
        this.orderLine = orderLine;
        // Refreshes the list so that sectionItemCount switches from 0 to 3.
        notifyDataSetChanged();
    }

    @Override public int sectionItemCount(int section) {
        if (orderLine != null) return 3;
        return 0;
    }

    @Override public ViewHolder createViewHolder(int section, int type, View view) {
        ViewHolder holder = null;
        // Type 1 gets a null holder because its spacer layout needs no binding.
        if (type == 0) {
            holder = new TopItemHolder(view, context);
            holder.bindData(orderLine);
        } else if (type == 2) {
            holder = new MainItemHolder(view, context);
            holder.bindData(orderLine);
        }
        return holder;
    }

    @Override public int layoutResId(int section, int type) {
        return (type == 0) ? R.layout.item_order_detail_top : ((type == 1) ? R.layout.item_space : R.layout.item_order_detail_main);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int viewType(int section, int row) {
        // Only rows 0 to 2 exist, which matches the three view types declared above.
        return row;
    }

    @Override
    public void bindViewHolder(int section, int type, ViewHolder holder) {
        if (holder instanceof TopItemHolder || holder instanceof MainItemHolder) {
            holder.bindData(orderLine);
        }
    }
}
