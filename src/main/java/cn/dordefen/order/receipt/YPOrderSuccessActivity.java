/*
 * Shows the receipt after an order is placed. It reads the order ids and the payment type from the
 * launching intent and asks an order-detail presenter to load the order line. When the presenter
 * reports success through onResult, it fills the labels. The two button listeners are attached
 * only after that successful load, so before it, or after a failed load, the buttons do nothing.
 * The listeners read orderId and orderLineId back from this activity.
 */
package cn.dordefen.order.receipt;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.order.detail.OrderDetailPresenter;
import cn.dordefen.payment.PaymentManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下单成功界面
 */
public class YPOrderSuccessActivity extends YPAPPBaseActivity implements RequestCallback {

    /**
     * Package-visible so ViewOrderClickListener can read it. Set once in onCreate from the
     * 'orderId' and 'orderLineId' extras.
     */
    String orderId;
    String orderLineId;
    /**
     * Read with Bundle.getInt, so a missing 'payType' extra yields 0.
     */
    private int payType;// 0为微信支付，其他为支付宝支付

    private OrderDetailPresenter presenter;
    private LinearLayout container;
    private TextView teacherText;
    private TextView courseText;
    private TextView periodText;
    private TextView timeText;
    private TextView orderIdText;
    private TextView createTimeText;
    private TextView payText;
    private Button orderButton;
    private Button homeButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them or the next line throws.
        Bundle bundle = getIntent().getExtras();

        orderId = bundle.getString("orderId");
        orderLineId = bundle.getString("orderLineId");
        payType = bundle.getInt("payType");

        // Views must be bound before the load starts, because onResult writes into these fields.
        initViews() ;

        presenter = new OrderDetailPresenter(this);
        presenter.setListener(this);
        // The result comes back through onResult, with this presenter as the sender.
        presenter.loadOrderDetail(orderId, orderLineId);
    }

    protected void initViews() {
        setContentView(R.layout.activity_order_success);

        container = (LinearLayout) findViewById(R.id.order_success_container);
        teacherText = (TextView) findViewById(R.id.order_success_teacher);
        courseText = (TextView) findViewById(R.id.order_success_course);
        periodText = (TextView) findViewById(R.id.order_success_period);
        timeText = (TextView) findViewById(R.id.order_success_time);
        orderIdText = (TextView) findViewById(R.id.order_success_orderid);
        createTimeText = (TextView) findViewById(R.id.order_success_createtime);
        payText = (TextView) findViewById(R.id.order_success_pay);
        orderButton = (Button) findViewById(R.id.order_success_order_btn);
        homeButton = (Button) findViewById(R.id.order_success_home_btn);
    }


    @Override
    public void onResult(boolean success, YPBaseModel sender) {
        super.onResult(success, sender);

        // Compares by identity with the presenter, so results from other senders are ignored. On
        // failure nothing is filled and the buttons keep no listeners.
        if (sender == presenter && success) {
            YPOrderLineEntity orderLine = presenter.orderLine;
            if (orderLine.teacher != null && orderLine.teacher.name != null)
                teacherText.setText(orderLine.teacher.name);
            // The course line is shown only when both names exist. It joins the course name, a
            // dash, then the sub-course title.
            if (orderLine.course_info != null && orderLine.course_info.name != null &&
                    orderLine.sub_course_info != null && orderLine.sub_course_info.title != null)
                courseText.setText(orderLine.course_info.name + "-" + orderLine.sub_course_info.title);
            if (orderLine.class_seq != null)
                periodText.setText(orderLine.class_seq);
            if (orderLine.start_time != null) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                    // start_time is in seconds, so it is multiplied by 1000 for Date's
                    // milliseconds; for example, 1000000000 becomes 1000000000000 ms. The pattern
                    // uses the device's default locale and time zone. A non-numeric value throws
                    // NumberFormatException, which is swallowed, so the label keeps whatever text
                    // it had.
                    Date date = new Date(Long.parseLong(orderLine.start_time) * 1000);
                    String dateStr = format.format(date);
                    timeText.setText(dateStr);
                } catch (Exception e) {}
            }
            if (orderLine.order_line_id != null)
                orderIdText.setText(orderLine.order_line_id);
            if (orderLine.create_time != null) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    // Uses the same seconds-to-milliseconds conversion as the start time, but the
                    // pattern adds the year and seconds.
                    Date date = new Date(Long.parseLong(orderLine.create_time) * 1000);
                    String dateStr = format.format(date);
                    createTimeText.setText(dateStr);
                } catch (Exception e) {}
            }
            // Any value other than the WeChat constant is labelled as Alipay.
            if (payType == PaymentManager.TYPE_WECHAT)
                payText.setText("微信支付");
            else
                payText.setText("支付宝支付");

            // Listeners are attached here rather than in initViews, so clicks do nothing until the
            // detail has loaded.
            orderButton.setOnClickListener(new ViewOrderClickListener(this));
            homeButton.setOnClickListener(new HomeClickListener(this));
        }
    }


}
