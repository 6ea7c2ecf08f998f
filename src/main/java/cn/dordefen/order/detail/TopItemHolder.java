/*
 * Fills the status header row of the order detail list: colored status, optional extra
 * description, class start time, customer name and phone, and address. Like the main row, it binds
 * only a YPOrderLineEntity and skips fields whose source is null.
 */
package cn.dordefen.order.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.order.OrderStatusHelper;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopItemHolder extends ViewHolder {

	private TextView statusText;
	private TextView descText;
	private TextView timeText;
	private TextView userText;
	private TextView addressText;

	public TopItemHolder(View view, Context context) {
		super(view, context);

		statusText = (TextView) view
				.findViewById(R.id.item_order_detail_top_status);
		descText = (TextView) view.findViewById(R.id.item_order_detail_top_desc);
		timeText = (TextView) view.findViewById(R.id.item_order_detail_top_time);
		userText = (TextView) view.findViewById(R.id.item_order_detail_top_user);
		addressText = (TextView) view.findViewById(R.id.item_order_detail_top_address);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void bindData(Object object) {

		if (object instanceof YPOrderLineEntity) {
			YPOrderLineEntity orderLine = (YPOrderLineEntity) object;

			if (orderLine.status_name != null) {
				// OrderStatusHelper supplies the color for the numeric status, while status_name
				// supplies the visible text inside the font tag.
				Spanned spanned = Html.fromHtml("订单状态："
						+ "<font color=\""
						+ OrderStatusHelper.getStatusColor(orderLine.status) + "\">"
						+ orderLine.status_name + "</font>");
				statusText.setText(spanned);
			}

			// A blank or missing extra description hides the view.
			if (orderLine.order_more_desc != null && orderLine.order_more_desc.length() > 0) {
				descText.setVisibility(View.VISIBLE);
				descText.setText(orderLine.order_more_desc);
			} else {
				descText.setVisibility(View.GONE);
			}

			if (orderLine.start_time != null) {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
					// start_time is Unix seconds in a string and is multiplied by 1000 for Date,
					// so "3600" becomes 3600000 ms. A non-numeric value is caught, and the time
					// line keeps its previous text.
					long start_time = Long.parseLong(orderLine.start_time);
					timeText.setText("上课时间：" + simpleDateFormat.format(new Date(start_time * 1000)));
				} catch (Exception e) {

				}
			}

            // Both nick_name and phone_num must be non-null; otherwise the user line is not
            // touched.
            if (orderLine.user_info != null && orderLine.user_info.nick_name != null
                    && orderLine.user_info.phone_num != null) {
                // 如果nick_name与phone_num相同或nick_name为空，则不显示nick_name
                if (orderLine.user_info.nick_name.equals(orderLine.user_info.phone_num)
                        || orderLine.user_info.nick_name.length() == 0) {
                    userText.setText(orderLine.user_info.phone_num);
                } else {
                    // A full-width space separates the nickname from the phone number.
                    userText.setText(orderLine.user_info.nick_name + "　" + orderLine.user_info.phone_num);
                }
            }

            if (orderLine.address != null) {
                addressText.setText("上课地点：" + orderLine.address);
            }
		}
	}
}
