/*
 * Fills the order summary row from an order line entity: teacher photo, a title joining teacher
 * and course names, class sequence, start time, address, the signed-in user's phone, the coupon
 * line, and the hours with the total price. Each field is set only when its source values are
 * present, so a missing value leaves whatever the view already shows. The coupon row's click
 * handler is supplied from outside through setCouponClickListener.
 */
package cn.dordefen.order.confirm;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderLineViewHolder extends ViewHolder {

    private RoundImageView headImage;
    private TextView title;
    private TextView subtitle;
    private TextView time;
    private TextView address;
    private TextView phone;
    private TextView couponText;
    private RelativeLayout couponLayout;
    private TextView price;

    public OrderLineViewHolder(View convertView, Context context) {
        super(convertView, context);
        headImage = (RoundImageView) convertView.findViewById(R.id.item_order_confirm_headimage);
        title = (TextView) convertView.findViewById(R.id.item_order_confirm_title);
        subtitle = (TextView) convertView.findViewById(R.id.item_order_confirm_subtitle);
        time = (TextView) convertView.findViewById(R.id.item_order_confirm_time);
        address = (TextView) convertView.findViewById(R.id.item_order_confirm_address);
        phone = (TextView) convertView.findViewById(R.id.item_order_confirm_phone);
        couponText = (TextView) convertView.findViewById(R.id.item_order_confirm_coupon);
        couponLayout = (RelativeLayout) convertView.findViewById(R.id.item_order_confirm_coupon_layout);
        price = (TextView) convertView.findViewById(R.id.item_order_confirm_price);
    }

    /**
     * Attaches the handler to the whole coupon layout, not just its text.
     */
    public void setCouponClickListener(View.OnClickListener listener){
        couponLayout.setOnClickListener(listener);
    }

    @Override
    public void bindData(Object object) {
        // Other object types are ignored and leave the row unchanged.
        if (object instanceof YPOrderLineEntity){
            YPOrderLineEntity orderLine = (YPOrderLineEntity)object;
            if (orderLine.teacher != null && orderLine.teacher.photo != null){
                headImage.setImageUrl(orderLine.teacher.photo);
            }
            if (orderLine.teacher != null && orderLine.teacher.name != null
                    && orderLine.course_info != null
                    && orderLine.course_info.name != null) {
                // With teacher name A and course name B the title reads A的B课.
                title.setText(orderLine.teacher.name + "的"
                        + orderLine.course_info.name + "课");
            }
            if (orderLine.class_seq != null) {
                subtitle.setText(orderLine.class_seq);
            }
            if (orderLine.start_time != null){
                try {
                    // start_time holds Unix seconds as text; it is scaled to milliseconds for
                    // Date, so "90" becomes 90000. Text that does not parse as a long is caught
                    // and leaves the time view as it was.
                    long timestamp = Long.parseLong(orderLine.start_time);
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy年MM月dd日 HH:mm");
                    String timeStr = format.format(new Date(timestamp * 1000));
                    time.setText(timeStr);
                } catch (Exception e){

                }
            }
            if(orderLine.address != null){
                address.setText(orderLine.address);
            }
            if (AccountManager.getInstance().getAccount() != null) {
                phone.setText(AccountManager.getInstance().getAccount().userPhone);
            }
            // Reset to the no-coupon text first, so a rebind without coupon data does not keep an
            // earlier coupon's name.
            couponText.setText("不使用优惠券");
            if (orderLine.coupon_info != null){
                StringBuilder couponStr = new StringBuilder();
                if (orderLine.coupon_info.coupon_name != null){
                    couponStr.append(orderLine.coupon_info.coupon_name);
                }
                // The space is added only when both parts exist: name A and show name B give "A
                // B", a single part appears alone, and two null parts keep the no-coupon text.
                if (orderLine.coupon_info.coupon_name != null && orderLine.coupon_info.show_name != null){
                    couponStr.append(" ");
                }
                if (orderLine.coupon_info.show_name != null){
                    couponStr.append(orderLine.coupon_info.show_name);
                }
                if (couponStr.length() > 0){
                    couponText.setText(couponStr.toString());
                }
            }
            if (orderLine.period != null && orderLine.pay_money != null){
                // Period "2" and pay money "150" give "2小时 共￥150".
                price.setText(orderLine.period+"小时 共￥"+orderLine.pay_money);
            }
        }
    }
}
