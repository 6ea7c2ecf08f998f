/*
 * Routes a click on an order row's action button to the matching OrderNavigator call, choosing the
 * action from the clicked view's string tag. The holder supplies the context, and the entity
 * supplies the order ids, the course or the whole order line that each target screen needs.
 * Cancelling goes through a confirm dialog first, while the other actions open a screen directly.
 */
package cn.dordefen.order;

import android.view.View;

import cn.dordefen.ui.ViewHolder;

// 订单操作按钮点击监听器
public class OrderLineButtonListener implements View.OnClickListener {

    private final ViewHolder holder;
    private final YPOrderLineEntity entity;

    public OrderLineButtonListener(ViewHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null String. A tag matching none of the cases below does nothing.
        String tag = (String) v.getTag();
        switch (tag) {
            case "cancel_order_line":
                OrderNavigator.showCancelConfirm(holder.context, entity.order_id, entity.order_line_id);
                break;
            case "change_order_time":
                OrderNavigator.openTimePickerEdit(holder.context, entity);
                break;
            case "pay_order_line":
                // Payment opens the confirm screen with no coupon.
                OrderNavigator.openOrderConfirm(holder.context, entity.order_id, entity.order_line_id, null);
                break;
            case "can_appraise":
                OrderNavigator.openRate(holder.context, entity);
                break;
            case "re_order_line":
                OrderNavigator.openTimePickerReschedule(holder.context, entity.order_id);
                break;
            case "re_new_order_line":
                OrderNavigator.openTimePickerNew(holder.context, entity.order_id);
                break;
            case "re_buy_class":
                OrderNavigator.openTeacherList(holder.context, entity.course_info);
                break;
        }
    }
}
