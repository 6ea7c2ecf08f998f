/*
 * Holder for the row-1 separator between the overall rating and the teacher ratings. It sets a
 * fixed heading in its constructor, and bindData does nothing because nothing varies.
 */
package cn.dordefen.order.rate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class SeparatorViewHolder extends ViewHolder {
    private TextView titleView;

    public SeparatorViewHolder(View view, Context context) {
        super(view, context);

        this.titleView = (TextView) view.findViewById(R.id.item_sep_title);

        this.titleView.setText("给老师评价");
    }

    @Override
    public void bindData(Object object) {
    }
}
