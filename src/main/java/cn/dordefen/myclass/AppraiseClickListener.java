package cn.dordefen.myclass;

import android.view.View;

import cn.dordefen.order.OrderNavigator;
import cn.dordefen.order.YPOrderLineEntity;

/**
 * Handles the per-line action button. Its operation is read from the view tag.
 */
class AppraiseClickListener implements View.OnClickListener {

    final SubClassHolder holder;
    final YPOrderLineEntity orderLine;

    AppraiseClickListener(SubClassHolder holder, YPOrderLineEntity entity) {
        this.holder = holder;
        this.orderLine = entity;
    }

    @Override
    public void onClick(View view) {
        String optag = (String) view.getTag();

        // Only "can_appraise" is acted on, opening the rating screen for this line. Other tags do
        // nothing.
        switch (optag) {
            case "can_appraise":
                OrderNavigator.openRate(holder.context, orderLine);
                break;
        }
    }
}
