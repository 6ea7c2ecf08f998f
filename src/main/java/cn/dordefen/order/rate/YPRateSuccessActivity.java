/*
 * Confirmation screen shown after a successful rating. It copies orderId, orderLineId and
 * courseName from the extras into package-private fields that ShareClickListener reads, then wires
 * the share and home buttons. Missing extras leave those fields null.
 */
package cn.dordefen.order.rate;

import android.os.Bundle;
import android.widget.Button;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;

public class YPRateSuccessActivity extends YPAPPBaseActivity{
    private Button shareButton;
    private Button homeButton;

    /**
     * Read by ShareClickListener and forwarded to the share screen as "orderId", "orderLineId" and
     * "courseName".
     */
    String orderId;
    String orderLineId;
    String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            orderId = bundle.getString("orderId");
            orderLineId = bundle.getString("orderLineId");
            courseName = bundle.getString("courseName");
        }

        initViews();
    }

    protected void initViews(){
        this.setContentView(R.layout.activity_rate_success);

        shareButton = (Button) this.findViewById(R.id.rate_success_share_btn);
        homeButton = (Button) this.findViewById(R.id.rate_success_home_btn);

        shareButton.setOnClickListener(new ShareClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
    }

}
