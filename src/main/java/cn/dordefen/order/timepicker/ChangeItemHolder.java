/*
 * Builds the top row of the change-time list item. It shows the lesson's class sequence and its
 * original start time, plus a current-time label that starts without a time and is filled once a
 * date is picked. TimePickerAdapter creates the holder, binds an order line into it, and calls
 * setNowTime from setSelectedDate.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改时间界面每个Cell内上部分信息的ViewHolder
 * Item_timepicker_change的内部Holder
 */
public class ChangeItemHolder extends ViewHolder {

    private TextView classSeqText;
    private TextView originText;
    private TextView nowText;




    public ChangeItemHolder(View itemView, Context context) {
        super(itemView, context);

        classSeqText = (TextView) itemView.findViewById(R.id.item_timepicker_change_classseq);
        originText = (TextView) itemView.findViewById(R.id.item_timepicker_change_origin);
        nowText = (TextView) itemView.findViewById(R.id.item_timepicker_change_now);

    }


    @Override
    public void bindData(Object entity) {
        // Anything other than an order line, including null, leaves the views unchanged.
        if (entity instanceof YPOrderLineEntity) {
            YPOrderLineEntity orderLine = (YPOrderLineEntity)entity;

            classSeqText.setText(orderLine.class_seq);
            try {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                // Converts seconds to milliseconds. A null or non-numeric start_time throws inside
                // the try, and the original-time label is left as it was.
                long time =  Long.parseLong(orderLine.start_time) * 1000;
                originText.setText("原预约时间：" + format.format(new Date(time)));
            } catch (Exception e) {}

            // 修改时间状态下默认是这个text，用户选了时间后再修改
            nowText.setText("现预约时间：");
        }
    }


    /**
     * Uses the same month, day, hour and minute pattern as the original time, so the two lines
     * read alike.
     */
    public void setNowTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        nowText.setText("现预约时间：" + dateFormat.format(date));
    }



}
