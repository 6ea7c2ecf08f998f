/*
 * Shows one order line's details: a list of header and main rows, a footer with order number,
 * creation time, service phone and terms, and three action buttons. onCreate reads the ids from
 * the intent, builds the presenter, adapter and views, and registers with EventBus. onStart
 * triggers the load and shows a loading indicator. When the presenter reports success, onResult
 * hands the entity to the adapter, rebuilds the footer and sets up the buttons. An order-changed
 * event for the same order reloads through that same path.
 */
package cn.dordefen.order.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.SyncManager;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.OrderStatusHelper;
import cn.dordefen.order.YPOrderLineEntity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YPOrderDetailActivity extends YPAPPBaseActivity implements RequestCallback {
    /**
     * Kept for the click listeners, which pass it to OrderNavigator.
     */
    final Context context = this;
    public String orderId; // 订单id
    public String orderLineId; // 子订单id
    OrderDetailPresenter presenter;
    private OrderDetailAdapter adapter;
    /**
     * One shared listener serves all three action buttons and reads the presenter's current order
     * line at tap time.
     */
    private View.OnClickListener clickListener = new OrderActionClickListener(this);

    // footer view
    private TextView footerText;

    private Button button1;
    private Button button2;
    private Button button3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras leave both ids null, in which case loadOrderDetail sends no request.
            orderId = bundle.getString("orderId");
            orderLineId = bundle.getString("orderLineId");
        }

        presenter = new OrderDetailPresenter(this);
        // Presenter results come back through onResult below.
        presenter.setListener(this);
        adapter = new OrderDetailAdapter(this);
        // This must run after the adapter is created, because initListView attaches the adapter to
        // the list.
        setUpViews();
        EventBus.getDefault().register(this);
    }

    @SuppressLint("InflateParams") private void initListView() {
        setContentView(R.layout.activity_order_detail);
        listView = (ListView) findViewById(R.id.activity_order_detail_list);

        View footerbar = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_order_detail_footer, null, false);
        footerText = (TextView) footerbar.findViewById(R.id.item_order_detail_footer_text);
        // The footer is added as not selectable, and before setAdapter, which older Android
        // versions require.
        listView.addFooterView(footerbar, null, false);
        listView.setAdapter(adapter);
    }

    private void initActionButtons() {
        button1 = (Button) findViewById(R.id.activity_order_detail_button1);
        button2 = (Button) findViewById(R.id.activity_order_detail_button2);
        button3 = (Button) findViewById(R.id.activity_order_detail_button3);
        button1.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);
        button3.setOnClickListener(clickListener);
    }

    private void setUpViews() {
        initListView();
        initActionButtons();

        Button complainButton = new Button(this);
        // A transparent background means the title-bar button shows only its text.
        complainButton.setBackgroundColor(Color.parseColor("#00000000"));
        // The dimension is in pixels and is converted to sp, because setTextSize(float) takes sp.
        complainButton.setTextSize(DensityUtil.px2sp(getResources().getDimension(R.dimen.MID_FONT)));
        complainButton.setText("投诉老师");
        complainButton.setTextColor(getResources().getColor(R.color.COLOR_HIGHLIGHT));
        complainButton.setOnClickListener(new SuggestClickListener(this));
        addRightView(complainButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to this screen from another activity reloads
        // the detail.
        presenter.loadOrderDetail(orderId, orderLineId);
        showDefaultLoading();
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. The event data must be the changed order id, and
     * only a match with this screen's orderId triggers a reload with the same orderLineId.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType().equals("NOTIFICATION_ORDER_CHANGED")) {
            String id = (String) event.getData();
            if (id != null && id.equals(this.orderId)) {
                presenter.loadOrderDetail(id, orderLineId);
            }
        }
    }

    @Override
    public void onResult(boolean suc, YPBaseModel model) {
        super.onResult(suc, model);
        // The identity check ignores results from any other model; on failure, only super.onResult
        // runs.
        if (model == presenter && suc) {
            adapter.setOrderLine(presenter.orderLine);

            YPOrderLineEntity orderLine = presenter.orderLine;
            if (orderLine != null) {
                StringBuilder builder = new StringBuilder();
                // The footer is built as HTML: each present part ends with a br tag, and absent
                // parts are left out.
                if (orderLine.order_line_id != null) {
                    builder.append("订单号：");
                    builder.append(orderLine.order_line_id);
                    builder.append("<br/>");
                }
                if (orderLine.create_time != null) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        // create_time is Unix seconds; a non-numeric value throws before anything
                        // is appended, so the creation line is simply omitted.
                        long create_time = Long.parseLong(orderLine.create_time);
                        builder.append("订单创建时间：");
                        builder.append(simpleDateFormat.format(new Date(create_time * 1000)));
                        builder.append("<br/>");
                    } catch (Exception e) {

                    }
                }
                if (SyncManager.getInstance().getCachedData("help_info") != null) {
                    // The "service_tpl" value of the cached help info becomes a tel: link whose
                    // text is the same number.
                    String phone_num = (String) SyncManager.getInstance().getCachedData("help_info")
                            .get("service_tpl");
                    if (phone_num != null) {
                        builder.append("点击拨打客服电话：");
                        builder.append("<a href=\"tel:");
                        builder.append(phone_num);
                        builder.append("\">");
                        builder.append(phone_num);
                        builder.append("</a>");
                        builder.append("<br/>");
                    }
                }
                if (orderLine.terms != null) {
                    // Terms are appended as they are, so any markup in them is rendered by
                    // Html.fromHtml.
                    builder.append(orderLine.terms);
                    builder.append("<br/>");
                }
                Spanned spanned = Html.fromHtml(builder.toString());

                footerText.setText(spanned);
                // Without LinkMovementMethod, the tel: link in the footer would not respond to
                // taps.
                footerText.setMovementMethod(LinkMovementMethod.getInstance());

                // The allowed operation names go in as an array. OrderActionClickListener
                // dispatches on each button's tag, so any tag set on these buttons must be one of
                // its case strings.
                OrderStatusHelper.setupButtons(this, button1, button2, button3,
                        orderLine.can_op_types.toArray(new String[orderLine.can_op_types.size()]), true);
            }
        }
    }
}
