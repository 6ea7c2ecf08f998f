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
		if (fragment.orderAdapter.orderLines != null && row % 2 == 0)
		{
			YPOrderLineEntity yPOrderLineEntity = (YPOrderLineEntity)fragment.orderAdapter.orderLines.get(row / 2);
			OrderNavigator.openOrderDetail(fragment.getActivity(), yPOrderLineEntity.order_id, yPOrderLineEntity.order_line_id);
		}
	}

	final OrderListFragment fragment;
}
