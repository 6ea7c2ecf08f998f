/*
 * Dialog button handler that, when clicked, asks the shared OrderManager to cancel the order line
 * whose order and line ids were captured at construction.
 */
package cn.dordefen.order;

import android.content.Context;
import android.content.DialogInterface;

final class CancelOrderDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    final String orderId;
    final String orderLineId;

    CancelOrderDialogListener(Context context, String orderId, String orderLineId) {
        this.context = context;
        this.orderId = orderId;
        this.orderLineId = orderLineId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderManager.getInstance(this.context).cancelOrder(this.orderId, this.orderLineId);
    }
}
