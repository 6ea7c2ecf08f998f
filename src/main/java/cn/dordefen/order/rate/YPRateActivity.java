/*
 * The rate screen. It reads the order line from the "orderLineEntity" extra, builds the adapter
 * and the appraisal request with itself as listener, then shows the list and the submit button.
 * RateSubmitListener reads the package-private adapter, rateRequest and orderLine fields. On a
 * successful result for rateRequest, it posts an order-changed event, finishes and opens the
 * success screen with the order ids and course name.
 */
package cn.dordefen.order.rate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.YPOrderLineEntity;

public class YPRateActivity extends YPAPPBaseActivity implements RequestCallback {
    private ListView rateList;
    private Button submitButton;
    RateAdapter adapter;
    AppraiseOrderRequest rateRequest;
    YPOrderLineEntity orderLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();

        // Requires the launching intent to carry extras; without a bundle getExtras returns null
        // and this line throws.
        orderLine = (YPOrderLineEntity) bundle.getSerializable("orderLineEntity");

        adapter = new RateAdapter(this);
        // Must precede attaching the adapter, because row 0 binds the order line when its holder
        // is created.
        adapter.setOrderLine(orderLine);

        rateRequest = new AppraiseOrderRequest(this);
        // Registers this activity so that onResult receives the appraisal result.
        rateRequest.setListener(this);

        initViews();
    }

    protected void initViews() {
        this.setContentView(R.layout.activity_rate);

        rateList = (ListView) this.findViewById(R.id.rate_list);
        rateList.setAdapter(adapter);

        submitButton = (Button) this.findViewById(R.id.rate_button);
        submitButton.setOnClickListener(new RateSubmitListener(this));
    }

    @Override
    public void onResult(boolean bSuc, YPBaseModel model) {
        super.onResult(bSuc, model);

        // Callbacks for other models, failures and a null order line are ignored, and the form
        // stays open for another try.
        if (model == rateRequest && bSuc && orderLine != null) {

            /*通知订单变动，orderId为变动的订单*/
            EventMessage message = new EventMessage("NOTIFICATION_ORDER_CHANGED", orderLine.order_id);
            de.greenrobot.event.EventBus.getDefault().post(message);

            /*提交成功则跳转成功页面*/
            this.finish();
            Intent intent = new Intent(YPRateActivity.this, YPRateSuccessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderLine.order_id);
            bundle.putString("orderLineId", orderLine.order_line_id);
            // The course name is optional; without course info the success screen reads it as
            // null.
            if(orderLine.course_info != null) {
                bundle.putString("courseName", orderLine.course_info.name);
            }
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }
}
