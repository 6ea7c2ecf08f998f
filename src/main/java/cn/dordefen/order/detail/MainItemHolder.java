/*
 * Fills the main order-detail row from a YPOrderLineEntity: teacher photo and name, course title,
 * class sequence, coupon summary, hours and the amount paid. bindData ignores any other object
 * type. Most fields are written only when their source value is non-null, so on such a null the
 * view keeps its earlier text. Tapping the teacher area hands the same order line to
 * TeacherClickListener.
 */
package cn.dordefen.order.detail;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

public class MainItemHolder extends ViewHolder {

	private RelativeLayout teacherLayout;
	private RoundImageView headImage; // 老师头像
	private TextView nameText; // 老师名字
	private TextView titleText; // 课程标题
	private TextView classSeqText; // 课次
	private TextView couponNameText; // 优惠券
	private TextView couponText; // 优惠券使用情况
	private TextView periodText; // 时长
	private TextView moneyText; // 实付款

	public MainItemHolder(View view, Context context) {
		super(view, context);

		teacherLayout = (RelativeLayout) view
				.findViewById(R.id.item_order_detail_main_teacher);
		headImage = (RoundImageView) view
				.findViewById(R.id.item_order_detail_main_headimage);
		nameText = (TextView) view.findViewById(R.id.item_order_detail_main_name);
		titleText = (TextView) view.findViewById(R.id.item_order_detail_main_title);
		classSeqText = (TextView) view.findViewById(R.id.item_order_detail_main_classseq);
		couponNameText = (TextView) view.findViewById(R.id.item_order_detail_main_coupon_name);
		couponText = (TextView) view.findViewById(R.id.item_order_detail_main_coupon_text);
		periodText = (TextView) view.findViewById(R.id.item_order_detail_main_period);
		moneyText = (TextView) view.findViewById(R.id.item_order_detail_main_money);
	}

	@Override
	public void bindData(Object object) {
		if (object instanceof YPOrderLineEntity) {
			YPOrderLineEntity orderLine = (YPOrderLineEntity) object;

			if (orderLine.teacher != null) {
				// The listener is attached only here, where teacher is known to be non-null, and
				// TeacherClickListener relies on that when teacher_id is missing.
				teacherLayout.setOnClickListener(new TeacherClickListener(this, orderLine));

				if (orderLine.teacher.photo != null) {
					headImage.setImageUrl(orderLine.teacher.photo);
				}
				if (orderLine.teacher.name != null) {
					nameText.setText(orderLine.teacher.name);
				}
			}

			if (orderLine.course_info != null && orderLine.sub_course_info != null
				&& orderLine.course_info.name != null
				&& orderLine.sub_course_info.title != null) {
				// All four parts must be present; for example, course "Piano" and sub course
				// "Lesson 3" give "Piano-Lesson 3".
				titleText.setText(orderLine.course_info.name + "-"
						+ orderLine.sub_course_info.title);
			}

			// An empty sequence hides the view rather than showing a blank line.
			if (orderLine.class_seq != null && orderLine.class_seq.length() > 0) {
				classSeqText.setText(orderLine.class_seq);
				classSeqText.setVisibility(View.VISIBLE);
			} else {
				classSeqText.setVisibility(View.GONE);
			}

			couponNameText.setText("优惠券");
			// Builds "name：show_name" from whichever coupon parts are non-empty. Both give "A：B",
			// only one gives that one alone, and neither leaves the builder empty.
			StringBuilder strBuilder = new StringBuilder();
			if (orderLine.coupon_info != null) {
				if (orderLine.coupon_info.coupon_name != null
					&& orderLine.coupon_info.coupon_name.length() > 0) {
					strBuilder.append(orderLine.coupon_info.coupon_name);
				}
				if (orderLine.coupon_info.coupon_name != null
					&& orderLine.coupon_info.coupon_name.length() > 0
					&& orderLine.coupon_info.show_name != null
					&& orderLine.coupon_info.show_name.length() > 0) {
					strBuilder.append("：");
				}
				if (orderLine.coupon_info.show_name != null
					&& orderLine.coupon_info.show_name.length() > 0) {
					strBuilder.append(orderLine.coupon_info.show_name);
				}
			}
			// An empty builder covers both a missing coupon_info and a coupon whose name and show
			// name are blank.
			if (strBuilder.length() == 0) {
				couponText.setText("没有使用优惠券");
			} else {
				couponText.setText(strBuilder.toString());
			}

			// The raw period gets the hours suffix, so "2" shows as "2小时".
			if (orderLine.period != null) {
				periodText.setText(orderLine.period + "小时");
			}

			if (orderLine.pay_money != null) {
				String money = orderLine.pay_money;

				// When the coupon is named and carries its own pay_money, that amount replaces the
				// line's pay_money. Nothing is shown at all unless the line's pay_money is
				// non-null.
				if (orderLine.coupon_info != null
					&& orderLine.coupon_info.coupon_name != null
					&& orderLine.coupon_info.coupon_name.length() > 0
					&& orderLine.coupon_info.pay_money != null) {
					money = String.valueOf(orderLine.coupon_info.pay_money);
				}

				// Only the amount sits inside the colored font tag, so the prefix keeps the
				// default color.
				Spanned spanned = Html.fromHtml("共付款 <font color='#2A8AE0'>￥" + money
						+ "</font>");
				moneyText.setText(spanned);
			}
		}
	}
}
