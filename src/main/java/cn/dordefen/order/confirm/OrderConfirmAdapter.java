/*
 * Feeds the confirm list three rows per section: the order line summary, a separator and the
 * payment channel picker. The row index doubles as the view type, so the three layouts never share
 * recycled views. Holders for rows 0 and 2 are kept so the activity can push a coupon listener
 * into the summary and read the chosen payment channel later. setOrderLine stores the order and
 * triggers a redraw, which rebinds row 0.
 */
package cn.dordefen.order.confirm;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

public class OrderConfirmAdapter extends GroupedListAdapter {

    private YPOrderLineEntity orderLine;
    private OrderLineViewHolder topHolder;
    private PaymentChannelHolder paymentHolder;
    private View.OnClickListener couponClickListener;

    public OrderConfirmAdapter(Context context) {
        super(context);
    }

    public void setOrderLine(YPOrderLineEntity orderLine){
        this.orderLine = orderLine;
        notifyDataSetChanged();
    }

    /**
     * Reaches row 0 at once if the list has made it, else when the list makes it.
     */
    public void setCouponClickListener(View.OnClickListener listener){
        couponClickListener = listener;
        if (topHolder != null) {
            topHolder.setCouponClickListener(listener);
        }
    }

    public int getPaymentChannel(){
        return paymentHolder.getSelectedChannel();
    }

    @Override
    public int sectionItemCount(int index) {
        // Every section has the same three rows, matching the three view types.
        return 3;
    }

    @Override
    public int layoutResId(int section, int row) {
        if (row == 0){
            return R.layout.item_order_confirm_top;
        }else if (row == 1){
            return R.layout.item_sep;
        }else{
            return R.layout.item_order_confirm_bottom;
        }
    }

    @Override
    public ViewHolder createViewHolder(int section, int row, View convertView) {
        if (row == 0){
            // Only the newest summary holder is kept; a listener set earlier is applied here so it
            // still takes effect when the row is created after setCouponClickListener.
            topHolder = new OrderLineViewHolder(convertView, context);
            topHolder.bindData(orderLine);
            if (couponClickListener != null) {
                topHolder.setCouponClickListener(couponClickListener);
            }
            return topHolder;
        }
        if (row == 2){
            paymentHolder = new PaymentChannelHolder(convertView, context);
            return paymentHolder;
        }
        // The separator row needs no holder.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int viewType(int index, int row) {
        return row;
    }

    @Override
    public void bindViewHolder(int section, int row, ViewHolder holder) {
        if (row == 0) {
            if (holder != null) {
                holder.bindData(orderLine);
            }
        }
    }
}
