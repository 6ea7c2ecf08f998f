/*
 * Process-wide singleton that sends order-line cancellations through one OrderRequester and
 * handles their results. It registers itself as that requester's listener, so onResult runs when a
 * request finishes. On success it reads the order id back from the requester's params, shows a
 * short toast, and posts an order-changed event on the default EventBus for subscribers to react
 * to.
 */
package cn.dordefen.order;

import android.content.Context;
import android.widget.Toast;

import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 订单接口实现类
 */

public class OrderManager implements RequestCallback {

    private static OrderManager instance = null;                // 单例
    private Context context = null;                             // 上下文对象
    private OrderRequester orderRequest = null;                 // 订单请求对象

    // 构造函数
    private OrderManager(Context context) {
        this.context = context;
        orderRequest = new OrderRequester(this.context);
        orderRequest.setListener(this);
    }

    // 单例方法
    public synchronized static OrderManager getInstance(Context context) {
        // The context given on the first call is kept and used from then on. Contexts passed on
        // later calls are ignored.
        if (instance == null) {
            instance = new OrderManager(context);
        }
        return instance;
    }

    public void cancelOrder(String orderId, String orderLineId) {
        orderRequest.cancelOrderLine(orderId, orderLineId);
    }

    @Override
    public void onResult(boolean success, YPBaseModel model) {
        // Only results from this manager's own requester are handled.
        if (model == orderRequest) {
            // 订单请求回调处理
            if (success) {
                // The order id is read back from the requester's params rather than stored by
                // cancelOrder.
                HashMap<String, String> params = orderRequest.getParams();
                if (params != null) {
                    String orderId = params.get("order_id");
                    if (orderId != null) {
                        Toast.makeText(this.context, "取消成功", Toast.LENGTH_SHORT).show();
                        // The event carries the changed order's id together with the message name.
                        EventMessage message = new EventMessage("NOTIFICATION_ORDER_CHANGED", orderId);
                        EventBus.getDefault().post(message);
                    }
                }
            }
        }
    }

}
