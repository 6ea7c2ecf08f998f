/*
 * Draws the order lines beneath a class, one inflated child view per line, followed by a
 * more/collapse footer when the class reports more lines. The full list is used once it is loaded,
 * otherwise the single preview line. Each child shows sequence, status, start time, teacher and
 * address, plus an action button and a tap that opens the line's detail. classEntity is kept so
 * the click listeners read the class at tap time, and the adapter sets listener so the footer can
 * expand or collapse.
 */
package cn.dordefen.myclass;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.order.OrderStatusHelper;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubClassHolder extends ViewHolder {

    private LinearLayout subClassContainer;
    /**
     * Package-visible so the click listeners can read the bound class.
     */
    YPMyclassEntity classEntity;
    public SubClassListener listener;

    /**
     * Implemented by SubClassCallback; both methods take the class's order id.
     */
    public interface SubClassListener {
        public void expand(String classId);
        public void collapse(String classId);
    }

    public SubClassHolder(View view, Context context) {
        super(view, context);

        subClassContainer = (LinearLayout) view.findViewById(R.id.item_myclass_subclass_container);
    }


    @Override
    public void bindData(Object data) {
        if (data instanceof YPMyclassEntity) {
            classEntity = (YPMyclassEntity) data;

            renderSubClasses();
        }
    }

    private void renderSubClasses() {
        // Removes the children from a previous bind before adding the new ones.
        subClassContainer.removeAllViews();

        ArrayList<YPOrderLineEntity> orderLineList = new ArrayList<YPOrderLineEntity>();
        // The full list takes priority over the preview line; with neither, no child rows are
        // drawn, but the footer still may be.
        if (classEntity.order_line_list != null) {
            orderLineList.addAll(classEntity.order_line_list);
        } else if (classEntity.order_line_info != null ) {
            orderLineList.add(classEntity.order_line_info);
        }

        for (int i = 0; i < orderLineList.size(); i++) {
            YPOrderLineEntity orderLine = orderLineList.get(i);

            View childView = View.inflate(context, R.layout.item_myclass_subclass_list, null);

            if (orderLine.class_seq != null) {
                ((TextView)childView.findViewById(R.id.item_myclass_subclass_classseq)).setText(orderLine.class_seq);
            }

            if (orderLine.status_name != null) {
                ((TextView)childView.findViewById(R.id.item_myclass_subclass_status)).setText(orderLine.status_name);
            }

            Button actionButton = (Button) childView.findViewById(R.id.item_myclass_subclass_button);
            if (orderLine.can_op_types != null && orderLine.can_op_types.size() > 0) {
                actionButton.setVisibility(View.VISIBLE);
                OrderStatusHelper.setupButtons(context, actionButton, null, null, orderLine.can_op_types.toArray(new String[orderLine.can_op_types.size()]), false);
                actionButton.setOnClickListener(new LineActionClickListener(this, orderLine));
            } else {
                actionButton.setVisibility(View.GONE);
            }

            if (orderLine.start_time != null) {
                try {
                    TextView tv = (TextView) childView.findViewById(R.id.item_myclass_subclass_time);
                    // start_time is in seconds, so it is multiplied by 1000 for Date's
                    // milliseconds and formatted in the device's default time zone; a non-numeric
                    // value leaves the time text as inflated.
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                    long timestamp = Long.parseLong(orderLine.start_time) * 1000;
                    Date date = new Date(timestamp);
                    String timeString = "上课时间：" + format.format(date);
                    tv.setText(timeString);
                } catch (Exception e) {}
            }

            if (orderLine.teacher != null) {
                TextView teacherView = (TextView) childView.findViewById(R.id.item_myclass_subclass_teacher);
                teacherView.setText("上课老师：" + orderLine.teacher.name);
            }

            TextView addressView = (TextView) childView.findViewById(R.id.item_myclass_subclass_address);
            // Set even when address is null, which leaves the field empty.
            addressView.setText(orderLine.address);

            View line = childView.findViewById(R.id.item_myclass_subclass_line);
            // The divider is hidden only under the last line; for example, with three lines only
            // the third hides it.
            if (i + 1 >= orderLineList.size()) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            subClassContainer.addView(childView);
            childView.setOnClickListener(new OrderLineClickListener(this, orderLine));
        }

        try {
            // A missing or non-numeric has_more throws here, so no footer is added.
            int hasMore = Integer.parseInt(classEntity.has_more);
            if (hasMore > 0) {
                View moreView = View.inflate(context, R.layout.item_myclass_subclass_more, null);
                TextView tv = (TextView) moreView.findViewById(R.id.item_myclass_subclass_more_text);
                ImageView imgView = (ImageView) moreView.findViewById(R.id.item_myclass_subclass_more_img);

                // With the full list shown, the footer switches to the collapse label and resets
                // the arrow's rotation; otherwise it keeps the layout's own text and rotation.
                if (classEntity.order_line_list != null) {
                    tv.setText("收起");
                    imgView.setRotation(0);
                }

                moreView.setOnClickListener(new MoreClickListener(this));

                subClassContainer.addView(moreView);
            }
        } catch (Exception e) {
        }

    }

}
