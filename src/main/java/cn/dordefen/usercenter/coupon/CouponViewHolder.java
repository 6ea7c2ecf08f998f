/*
 * Fills one coupon row from a YPCouponEntity; data of any other type is ignored. The constructor
 * looks up the row's text and image views once. bindData sets the name, expiry date and amount,
 * picks a background and about-to-expire icon from coupon_type, and then sets the status text and
 * badge from status.
 */
package cn.dordefen.usercenter.coupon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponViewHolder extends ViewHolder {


    private ImageView backgroundImage;
    private ImageView statusImage;

    private TextView statusText;
    private TextView nameText;
    private TextView timeText;
    private TextView moneyText;
    private ImageView validateImage;

    public CouponViewHolder(View view, Context context) {
        super(view, context);

        statusText = (TextView)view.findViewById(R.id.coupon_item_status);
        nameText = (TextView)view.findViewById(R.id.coupon_item_name);
        timeText = (TextView)view.findViewById(R.id.coupon_item_time);
        moneyText = (TextView)view.findViewById(R.id.coupon_item_money);

        statusImage = (ImageView)view.findViewById(R.id.coupon_item_statusimg);
        validateImage = (ImageView)view.findViewById(R.id.coupon_item_validate);
        backgroundImage = (ImageView)view.findViewById(R.id.coupon_item_bkg);

    }


    @Override
    public void bindData(Object data) {
        if (data instanceof YPCouponEntity){
            YPCouponEntity couponEntity = (YPCouponEntity)data;
            nameText.setText(couponEntity.coupon_name);

            // invalid_time is in seconds; multiplying by 1000 gives the milliseconds Date expects.
            // The result is formatted with the pattern yyyy.MM.dd in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date();
            date.setTime(couponEntity.invalid_time.longValue()*1000);
            timeText.setText(String.format("\u6709\u6548\u671f\u81f3 %s",dateFormat.format(date)));
            moneyText.setText(couponEntity.show_name);

            // coupon_type picks the drawable set: 1000 uses the _r drawables, 1001 the _y ones,
            // and any other value the _b ones. A coupon not about to expire shows no status icon.
            statusImage.setImageDrawable(null);
            if (couponEntity.coupon_type.intValue() == 1000){
                backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_coupon_r));
                // is_about_to_invalid is a string parsed as an integer, so a non-numeric or null
                // value throws here. Only 1 shows the icon.
                if(Integer.parseInt(couponEntity.is_about_to_invalid) == 1){
                    statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_overdue_r));
                }

            }else if (couponEntity.coupon_type.intValue() == 1001){
                backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_coupon_y));
                if(Integer.parseInt(couponEntity.is_about_to_invalid) == 1){
                    statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_overdue_y));
                }
            }else {
                backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_coupon_b));
                if(Integer.parseInt(couponEntity.is_about_to_invalid)==  1){
                    statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_overdue_b));
                }
            }

            // Status 0 hides the badge but keeps its space. Status 1 or 2 shows the used badge,
            // and 3 shows the lose badge and replaces the type-chosen background with the _g one.
            // Any other value leaves the text and badge as the last binding of this holder set
            // them.
            if (couponEntity.status.intValue() == 0){
                statusText.setText("\u672a\u4f7f\u7528");
                validateImage.setVisibility(View.INVISIBLE);
            }else if (couponEntity.status.intValue() == 1 || couponEntity.status.intValue() == 2){
                statusText.setText("\u5df2\u4f7f\u7528");
                validateImage.setVisibility(View.VISIBLE);
                validateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coupon_used));

            }else if (couponEntity.status.intValue() == 3){
                statusText.setText("\u5df2\u8fc7\u671f");
                validateImage.setVisibility(View.VISIBLE);
                validateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coupon_lose));
                backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_coupon_g));

            }
        }
    }
}
