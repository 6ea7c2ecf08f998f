/*
 * Opens YPSuggestActivity for the order currently shown. It passes the activity's orderId and
 * orderLineId under the extras "order_id" and "order_line_id", which differ from the keys the
 * detail activity itself reads.
 */
package cn.dordefen.order.detail;

import android.content.Intent;
import android.view.View;

import cn.dordefen.usercenter.YPSuggestActivity;

class SuggestClickListener implements View.OnClickListener {
	final YPOrderDetailActivity activity;

	SuggestClickListener(YPOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, YPSuggestActivity.class);
		intent.putExtra("order_id", activity.orderId);
		intent.putExtra("order_line_id", activity.orderLineId);
		activity.startActivity(intent);
	}
}
