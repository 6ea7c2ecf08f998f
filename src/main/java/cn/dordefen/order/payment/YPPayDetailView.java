/*
 * A compound view that inflates the pay-detail item layout into itself and exposes its brief text,
 * price text and action button through setters. Callers set texts and a click listener after
 * construction, and can call expandButton to widen the button to the full width of its parent.
 */
package cn.dordefen.order.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;

public class YPPayDetailView extends RelativeLayout {
    private TextView briefView;
    private TextView priceView;
    private Button buttonView;

    public YPPayDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public YPPayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the findViewById
     * lookups after it find them; both constructors call it once.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.control_paydetail_item, this);

        briefView = (TextView) this.findViewById(R.id.control_paydetail_brief);
        priceView = (TextView) this.findViewById(R.id.control_paydetail_price);
        buttonView = (Button) this.findViewById(R.id.control_paydetail_button);
    }

    public void setBriefText(String briefText) {
        briefView.setText(briefText);
    }

    public void setPriceText(String priceText) {
        priceView.setText(priceText);
    }

    public void setButtonText(String buttonText) {
        buttonView.setText(buttonText);
    }

    public void expandButton() {
        // The cast holds only when the button's direct parent is a RelativeLayout; any other
        // parent makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        buttonView.setLayoutParams(layoutParams);
    }


    public void setButtonClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

}
