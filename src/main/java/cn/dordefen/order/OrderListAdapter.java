/*
 * Turns the order lines into list rows with a spacer row between each pair. Even rows show an
 * order line through OrderLineViewHolder; odd rows use the item_space layout and get no holder.
 * The row-to-index rule row / 2 is shared with OrderItemClickListener. setOrderLines keeps the
 * caller's list object, so later changes to that list appear on the next notifyDataSetChanged.
 */
package cn.dordefen.order;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

import java.util.ArrayList;

/**
 * Adapter for orders List.
 */
public class OrderListAdapter extends GroupedListAdapter {

    ArrayList<YPOrderLineEntity> orderLines;

	public OrderListAdapter(Context context) {
		super(context);
	}
	
	public void setOrderLines(final ArrayList<YPOrderLineEntity> arrayList) {
		orderLines = arrayList;
		notifyDataSetChanged();
	}

	// 订单条目之间插入间隔行
	@Override
	public int sectionItemCount(int sec) {
		int count = 0;
		if (orderLines != null && orderLines.size() > 0) {
			count = orderLines.size() * 2 -1;
		}
		return count;
	}

	@Override
	public ViewHolder createViewHolder(int section, int row, View view) {
		// Spacer rows return a null holder, which bindViewHolder tolerates by checking for null.
		OrderLineViewHolder holder = null;
		if (row % 2 == 0) {
			holder = new OrderLineViewHolder(view, context);
			if (orderLines != null) {
				holder.bindData(orderLines.get(row / 2));
			}
		}
		return holder;
	}

	@Override
	public int layoutResId(int section, int row) {
		return row % 2 == 0 ? R.layout.item_order_list_item : R.layout.item_space;
	}

	@Override
	public int viewType(int section, int row) {
		return row % 2 == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public void bindViewHolder(int section, int row, ViewHolder holder) {
		if (row % 2 == 0) {
			if (holder != null && orderLines != null) {
				holder.bindData(orderLines.get(row / 2));
			}
		}
	}
}
