/*
 * Payment channel picker row with Alipay and WeChat options; tapping either layout records that
 * channel and swaps the two indicator images. The constructor selects WeChat, so
 * getSelectedChannel returns TYPE_WECHAT until the user taps Alipay, and the initial 0 is
 * overwritten before construction ends.
 */
package cn.dordefen.order.confirm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dordefen.R;
import cn.dordefen.payment.PaymentManager;
import cn.dordefen.ui.ViewHolder;

public class PaymentChannelHolder extends ViewHolder {

    private int selectedChannel = 0;
    private ImageView alipayChoose;
    private ImageView wechatChoose;

    public PaymentChannelHolder(View convertView, Context context) {
        super(convertView, context);
        alipayChoose = (ImageView) convertView.findViewById(R.id.item_order_confirm_alipay_choose);
        wechatChoose = (ImageView) convertView.findViewById(R.id.item_order_confirm_wechat_choose);
        RelativeLayout alipayLayout = (RelativeLayout) convertView.findViewById(R.id.item_order_confirm_alipay_rl);
        RelativeLayout wechatLayout = (RelativeLayout) convertView.findViewById(R.id.item_order_confirm_wechat_rl);
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(PaymentManager.TYPE_ALIPAY);
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(PaymentManager.TYPE_WECHAT);
            }
        });
        // Runs after both image views are looked up, since selectChannel writes to them.
        selectChannel(PaymentManager.TYPE_WECHAT);
    }

    @Override
    public void bindData(Object object) {

    }

    public int getSelectedChannel(){
        return selectedChannel;
    }

    /**
     * Any channel other than TYPE_WECHAT takes the else branch, giving Alipay the drawable WeChat
     * has when selected; the two images always hold opposite drawables.
     */
    private void selectChannel(int channel){
        if (channel == PaymentManager.TYPE_WECHAT){
            alipayChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.is_choose_2));
            wechatChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_choose_1));
        }else {
            alipayChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_choose_1));
            wechatChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.is_choose_2));
        }
        selectedChannel = channel;
    }

}
