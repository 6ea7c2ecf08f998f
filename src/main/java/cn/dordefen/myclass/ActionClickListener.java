/*
 * Routes a tap on a class row's action button to an order screen. The screen is picked from the
 * tag string on the tapped view, and the call passes the row's course info or order id.
 */
package cn.dordefen.myclass;

import android.view.View;

import cn.dordefen.order.OrderNavigator;

class ActionClickListener implements View.OnClickListener {

    final MyClassItemHolder holder;
    final YPMyclassEntity classEntity;

    ActionClickListener(MyClassItemHolder holder, YPMyclassEntity classEntity) {
        this.holder = holder;
        this.classEntity = classEntity;
    }

    @Override
    public void onClick(View view) {
        String optag = (String) view.getTag();

        // A tag that matches none of the three cases falls through and does nothing.
        switch (optag) {
            case "re_buy_class":
                OrderNavigator.openTeacherList(holder.context, classEntity.course_info);
                break;
            case "re_order_line":
                OrderNavigator.openTimePickerReschedule(holder.context, classEntity.order_id);
                break;
            case "re_new_order_line":
                OrderNavigator.openTimePickerNew(holder.context, this.classEntity.order_id);
                break;
        }
    }
}
