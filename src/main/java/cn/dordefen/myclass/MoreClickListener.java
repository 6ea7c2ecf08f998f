/*
 * Toggles a class's order lines: with no full line list loaded it asks the listener to expand,
 * otherwise to collapse, passing the order id; a null listener makes taps do nothing.
 */
package cn.dordefen.myclass;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final SubClassHolder holder;

    MoreClickListener(SubClassHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.classEntity.order_line_list == null) {
            if (holder.listener != null) {
                holder.listener.expand(holder.classEntity.order_id);
            }
        } else {
            if (holder.listener != null) {
                holder.listener.collapse(holder.classEntity.order_id);
            }
        }
    }
}
