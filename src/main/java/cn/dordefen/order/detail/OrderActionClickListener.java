/*
 * Dispatches taps on the order-detail action buttons by each button's string tag, reading the
 * order line the presenter holds at tap time. Each known tag opens one OrderNavigator screen or
 * dialog with that line's ids or course. The share tag instead builds a YPShareActivity intent
 * from a cached template. Unknown tags do nothing.
 */
package cn.dordefen.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.order.OrderNavigator;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.share.YPShareActivity;

import java.util.HashMap;

class OrderActionClickListener implements View.OnClickListener {
	final YPOrderDetailActivity activity;

	OrderActionClickListener(YPOrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 按钮的tag为操作类型
		YPOrderLineEntity orderLine = this.activity.presenter.orderLine;
		// The tag must be one of the case strings below; this one listener instance serves all
		// three buttons.
		String actionTag = (String) v.getTag();
		switch (actionTag) {
		case "pay_order_line":
			OrderNavigator.openOrderConfirm(this.activity.context,
					orderLine.order_id, orderLine.order_line_id, null);
			break;

		case "re_new_order_line":
			OrderNavigator.openTimePickerNew(this.activity.context,
					orderLine.order_id);
			break;

		case "re_order_line":
			OrderNavigator.openTimePickerReschedule(this.activity.context,
					orderLine.order_id);
			break;

		case "can_appraise":
			OrderNavigator.openRate(this.activity.context, orderLine);
			break;

		case "cancel_order_line":
			OrderNavigator.showCancelConfirm(this.activity.context,
					orderLine.order_id, orderLine.order_line_id);
			break;

		case "change_order_time":
			OrderNavigator.openTimePickerEdit(this.activity.context, orderLine);
			break;

		case "re_buy_class":
			OrderNavigator.openTeacherList(this.activity.context,
					orderLine.course_info);
			break;

		case "can_share":
			Intent intent = new Intent(activity, YPShareActivity.class);
			Bundle bundle = new Bundle();
			// Sharing needs the cached "share_template" map and its "class" entry; if either is
			// absent, the tap is ignored.
			HashMap<String, Object> template = (HashMap<String, Object>) SyncManager
					.getInstance().getCachedData("share_template");
			if (template != null) {
				HashMap<String, String> classMap = (HashMap<String, String>) template.get("class");
				if (classMap != null) {
					bundle.putString("title",
							classMap.get("title"));
					bundle.putString("text",
							classMap.get("text"));
					bundle.putString("url",
							classMap.get("url"));
					bundle.putString("img",
							classMap.get("img"));
					bundle.putString("from", "class");
					// The order and line ids always go along, while courseName is added only when
					// course_info exists.
					bundle.putString("orderId", orderLine.order_id);
					bundle.putString("orderLineId", orderLine.order_line_id);
					if (orderLine.course_info != null) {
						bundle.putString("courseName", orderLine.course_info.name);
					}
					intent.putExtras(bundle);
					this.activity.startActivity(intent);
					// Slides the share screen in from the bottom, with no exit animation for this
					// screen.
					this.activity.overridePendingTransition(R.anim.activity_frombottom_open, 0); // 底部加载Activity
				}
			}
			break;

		default:
			break;
		}
	}
}
