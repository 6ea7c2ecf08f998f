/*
 * Looks up the views of one order list row once, then fills them from an order line each time the
 * row is bound. bindData writes the teacher, status, course title, start time, address, info text
 * and action button. It attaches a TeacherClickListener to the teacher area and an
 * OrderLineButtonListener to the button, and both hold this holder and the current entity. Because
 * the holder can be bound again with a new entity, a view whose source value is null keeps what an
 * earlier bind wrote.
 */
package cn.dordefen.order;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单列表单元格视图的控制类
 */
public class OrderLineViewHolder extends ViewHolder {

    private RelativeLayout teacherLayout = null;
    private RoundImageView headImage = null;
    private TextView nameText = null;
    private TextView statusText = null;
    private TextView titleText = null;
    private TextView timeText = null;
    private TextView addressText = null;
    private TextView contentText = null;
    private Button actionButton = null;

    public OrderLineViewHolder(View view, Context context) {
        super(view, context);
        this.teacherLayout = (RelativeLayout)view.findViewById(R.id.item_order_list_item_teacher);
        this.headImage = (RoundImageView)view.findViewById(R.id.item_order_list_item_headimage);
        this.nameText = (TextView)view.findViewById(R.id.item_order_list_item_name);
        this.statusText = (TextView)view.findViewById(R.id.item_order_list_item_status);
        this.titleText = (TextView)view.findViewById(R.id.item_order_list_item_title);
        this.timeText = (TextView)view.findViewById(R.id.item_order_list_item_time);
        this.addressText = (TextView)view.findViewById(R.id.item_order_list_item_address);
        this.contentText = (TextView)view.findViewById(R.id.item_order_list_item_content);
        this.actionButton = (Button)view.findViewById(R.id.item_order_list_item_button);
    }

    /**
     * Fills the row from a YPOrderLineEntity; any other object leaves the views as they are. Each
     * view is written only when its source value is non-null, but a line without a teacher
     * clears the teacher part.
     */
    @Override
    public void bindData(Object data) {

        // 数据有效性检查
        if (!(data instanceof YPOrderLineEntity)) {
            return;
        }

        YPOrderLineEntity entity = (YPOrderLineEntity)data;

        // 教师信息
        if (entity.teacher != null) {
            // A new listener is made on each bind so a click acts on the current entity rather
            // than one from an earlier bind.
            this.teacherLayout.setOnClickListener(new TeacherClickListener(this, entity));
            if (entity.teacher.photo != null) {
                this.headImage.setImageUrl(entity.teacher.photo);
            }
            if (entity.teacher.name != null) {
                this.nameText.setText(entity.teacher.name);
            }
        } else {
            this.teacherLayout.setOnClickListener(null);
            this.headImage.setImageUrl(null);
            this.nameText.setText(null);
        }

        // 基础信息
        if (entity.status_name != null) {
            this.statusText.setText(entity.status_name);
        }
        if (entity.status != null) {
            // getStatusColor must return a string that Color.parseColor accepts, such as
            // "#RRGGBB". Any other string makes parseColor throw.
            this.statusText.setTextColor(Color.parseColor(OrderStatusHelper.getStatusColor(entity.status)));
        }
        // The title is written only when both names exist, joined by a dash: "Piano" and "Lesson
        // 1" give "Piano-Lesson 1".
        if (entity.course_info != null && entity.sub_course_info != null) {
            if (entity.course_info.name != null && entity.sub_course_info.title != null) {
                this.titleText.setText(entity.course_info.name + "-" + entity.sub_course_info.title);
            }
        }
        if (entity.start_time != null) {
            try {
                // The formatter uses the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                // start_time is text holding seconds since the epoch, and times 1000 gives the
                // milliseconds Date expects: "60" becomes 60000 ms. A non-numeric value throws, is
                // caught below, and leaves the old time text in place.
                long timestamp = Long.parseLong(entity.start_time);
                String text = "上课时间：" + sdf.format(new Date(timestamp * 1000));
                this.timeText.setText(text);
            } catch (Exception ex) {
                // 忽略类型格式转换错误
            }
        }
        if (entity.address != null) {
            this.addressText.setText("上课地点：" + entity.address);
        }

        // 信息
        if (entity.display_info != null && entity.display_info.size() > 0) {
            // One entry is shown as plain text. With two or more, only the first two are used:
            // they are joined and parsed as HTML, and the second is drawn in blue.
            if (entity.display_info.size() == 1) {
                this.contentText.setText(entity.display_info.get(0));
            } else if (entity.display_info.size() > 1) {
                String html = entity.display_info.get(0) + "<font color='#2A8AE0'>" + entity.display_info.get(1) + "</font>";
                Spanned text = Html.fromHtml(html);
                this.contentText.setText(text);
            }
        }

        // 操作
        if (entity.can_op_types != null && entity.can_op_types.size() > 0) {
            // Converts the operation list to an array, the form setupButtons takes.
            String [] ops = entity.can_op_types.toArray(new String[entity.can_op_types.size()]);
            OrderStatusHelper.setupButtons(context, this.actionButton, null, null, ops, true);
            this.actionButton.setOnClickListener(new OrderLineButtonListener(this, entity));
        } else {
            // INVISIBLE hides the button but keeps its space in the row layout.
            this.actionButton.setVisibility(View.INVISIBLE);
        }
    }

}
