/*
 * Lets the user enter an exchange code. The button is wired to ExchangeClickListener, which reads
 * codeEditText and sends exchangeRequest; both fields are package-private for that reason. Because
 * the request's listener is this activity, a successful reply shows a toast and posts an event
 * that reloads the coupon list. A failure is left to the base class's onResult.
 */
package cn.dordefen.usercenter.coupon;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.YPBaseModel;
import de.greenrobot.event.EventBus;

public class YPCouponExchangeActivity extends YPAPPBaseActivity{
    private Button exchangeButton;
    EditText codeEditText;
    ExchangeCouponRequest exchangeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypcoupon_exchange);
        setTitle("\u5151\u6362\u4f18\u60e0\u5238");
        exchangeButton = (Button)findViewById(R.id.coupon_exchange_commit);
        codeEditText = (EditText)findViewById(R.id.coupon_exchange_editText);
        exchangeButton.setOnClickListener(new ExchangeClickListener(this));
        // The request must exist before the first click, since the listener reads this field when
        // clicked.
        exchangeRequest = new ExchangeCouponRequest(this);
        exchangeRequest.setListener(this);
    }


    @Override
    public void onResult(boolean success, YPBaseModel model) {
        super.onResult(success, model);
        if (success) {
            Toast.makeText(this, "\u4f18\u60e0\u5238\u9886\u53d6\u6210\u529f", Toast.LENGTH_SHORT).show();
            // YPCouponActivity compares against this exact type string to decide whether to
            // reload.
            EventMessage eventMessage = new EventMessage("COUPON_EXCHANGE_NOTIFICATION");
            EventBus.getDefault().post(eventMessage);
        }
    }
}
