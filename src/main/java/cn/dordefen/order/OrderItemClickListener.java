/*
 * Opens the detail screen for a tapped order line in OrderListFragment's list, using the adapter's
 * row layout.
 */
package cn.dordefen.order;

import cn.dordefen.ui.GroupedListAdapter;

class OrderItemClickListener
 implements GroupedListAdapter.ItemClickListener
{

	OrderItemClickListener(OrderListFragment orderListFragment)
	{
		fragment = orderListFragment;
	}

	public void onSectionItemClick(int section, int row)
	{
		// Odd rows are spacers and are ignored. Even row 4 maps to orderLines index 2, whose order
		// and line ids open the detail screen.
		if (fragment.orderAdapter.orderLines != null && row % 2 == 0)
		{
			YPOrderLineEntity orderLine = fragment.orderAdapter.orderLines.get(row / 2);
			OrderNavigator.openOrderDetail(fragment.getActivity(), orderLine.order_id, orderLine.order_line_id);
		}
	}

	final OrderListFragment fragment;
}
