/*
 * Static helpers that turn order-line data into display. getStatusColor maps a numeric status
 * string to a hex colour string. setupButtons fills up to three buttons with titles, tags and
 * highlight styling for the operation keys in canOpTypes. setupButtons first clears every button's
 * tag and hides it. pickFreeButton then treats a null tag as free, so tags both record which
 * operation a button carries and track allocation within one call.
 */
package cn.dordefen.order;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.dordefen.R;

public class OrderStatusHelper
{

	public static final int ACTION_CODE_1 = 1;
	public static final int ACTION_CODE_2 = 2;
	public static final int ACTION_CODE_3 = 3;
	public static final int ACTION_CODE_4 = 4;
	public static final int ACTION_CODE_5 = 5;
	public static final int ACTION_CODE_6 = 6;
	public static final int ACTION_CODE_8 = 8;
	public static final int ACTION_CODE_9 = 9;
	public static final int ACTION_CODE_11 = 11;
	public static final int ACTION_CODE_12 = 12;
	public static final int ACTION_CODE_13 = 13;
	public static final int ACTION_CODE_14 = 14;
	public static final int STATUS_CODE_2 = 2;
	public static final int STATUS_CODE_3 = 3;
	public static final int STATUS_CODE_4 = 4;
	public static final int PAY_ORDER_LINE_CODE_1 = 1;


	/**
	 * 订单action
	 */
	public static final String PAY_ORDER_LINE = "pay_order_line";//立即付款
	public static final String RE_NEW_ORDER_LINE = "re_new_order_line";//继续约课
	public static final String CANCEL_ORDER_LINE = "cancel_order_line";//取消订单
	public static final String RE_ORDER_LINE = "re_order_line";//重新预约
	public static final String RE_BUY_CLASS = "re_buy_class";//重新购买
	public static final String CHANGE_ORDER_TIME = "change_order_time";//更改时间
	public static final String CAN_APPRAISE = "can_appraise";//评价老师
	public static final String CAN_SHARE = "can_share";//分享
	/**
	 * 根据订单状态返回时间颜色
	 */
	public static String getStatusColor(final String code) {

		// code must be a decimal integer string; anything else makes Integer.parseInt throw
		// NumberFormatException out of this method.
		int status = Integer.parseInt(code);
		String color = "#2A8AE0";
		// Cases match on the constants' values: 1 gives "#FF0000", 12 to 14 give "#798B9A", and
		// any other value gives the default "#2A8AE0".
		switch (status) {
			case PAY_ORDER_LINE_CODE_1:
				color = "#FF0000";
				break;
			case ACTION_CODE_12:
				color = "#798B9A";
				break;
			case ACTION_CODE_13:
				color = "#798B9A";
				break;
			case ACTION_CODE_14:
				color = "#798B9A";
				break;
			default:
				color = "#2A8AE0";
		}
		return color;
	}

	/**
	 * 订单条目显示可用操作按钮的标题及其点击事件
	 */
	public static void setupButtons(final Context context, final Button button1, final Button button2, final Button button3,final String[] canOpTypes,boolean allowHighlight){
		//只有三个按钮可用
		int canOpsCount = canOpTypes.length >= 3 ? 3 : canOpTypes.length;
		// Every non-null button is hidden and untagged first, so no operation from an earlier call
		// survives into this one.
		if(button1 != null){
			button1.setVisibility(View.INVISIBLE);
			button1.setTag(null);
		}
		if(button2 != null){
			button2.setVisibility(View.INVISIBLE);
			button2.setTag(null);
		}
		if(button3 != null){
			button3.setVisibility(View.INVISIBLE);
			button3.setTag(null);
		}

		// Operations are placed from last to first while pickFreeButton prefers button3 and then
		// button2, so they end up right-aligned in order. With ops [A, B], B lands on button3, A
		// on button2, and button1 stays hidden. Beyond three ops, only the first three are shown.
		for (int i = canOpsCount-1; i >= 0 ; i--) {
			Button btn = pickFreeButton(button1, button2, button3);
			if(btn != null){
				btn.setTextColor(context.getResources().getColor(R.color.COLOR_CONTENT_TEXT));
				btn.setBackgroundResource(R.drawable.btn_order_g);
				String orderStatus = canOpTypes[i];
				boolean shouldHighlight = false;
				// The tag is set even for unrecognized keys, so such a key still uses up a button.
				btn.setTag(orderStatus);
				if(orderStatus.equals(PAY_ORDER_LINE)){
					btn.setText("立即付款");
					shouldHighlight = true;
				}else if(orderStatus.equals(RE_NEW_ORDER_LINE)){
					btn.setText("继续约课");
					shouldHighlight = true;
				}else if(orderStatus.equals(CANCEL_ORDER_LINE)){
					btn.setText("取消订单");
				}else if(orderStatus.equals(RE_ORDER_LINE)){
					btn.setText("重新预约");
					shouldHighlight = true;
				}else if(orderStatus.equals(RE_BUY_CLASS)){
					btn.setText("重新购买");
					shouldHighlight = true;
				}else if(orderStatus.equals(CHANGE_ORDER_TIME)){
					btn.setText("更改时间");
				}else if(orderStatus.equals(CAN_APPRAISE)){
					btn.setText("评价老师");
					shouldHighlight = true;
				}else if(orderStatus.equals(CAN_SHARE)){
					btn.setText("分享");
					shouldHighlight = true;
				}else{
					// An unrecognized key hides the button again but leaves it tagged, so that
					// slot stays empty rather than going to another operation.
					btn.setVisibility(View.INVISIBLE);
				}
				// Highlighting needs both the caller's allowHighlight and a highlighted key;
				// otherwise the default colour and btn_order_g set above remain.
				if(allowHighlight && shouldHighlight){
					btn.setTextColor(context.getResources().getColor(R.color.COLOR_HIGHLIGHT));
					btn.setBackgroundResource(R.drawable.btn_order_b);
				}
			}
		}
	}

	/**
	 * Returns the rightmost free (untagged, non-null) button and makes it visible. Falls back to
	 * button1 when button3 and button2 are both taken or null.
	 */
	private static Button pickFreeButton(final Button button1, final Button button2, final Button button3){
		Button mBtn = button1;
		if(button3 == null || button3.getTag() != null){
			mBtn = button2;
		}else{
			//优先button3
			mBtn = button3;
		}
		if(mBtn == null || mBtn.getTag() != null){
			mBtn = button1;
		}
		mBtn.setVisibility(View.VISIBLE);
		return mBtn;
	}
}
