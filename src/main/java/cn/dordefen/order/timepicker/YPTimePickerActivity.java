/*
 * One screen serves three modes, chosen by the 'type' extra. Renew and rebook first fetch renew
 * data for the order, then the teacher's schedule; change-time receives the order line directly
 * and fetches the schedule at once. Each request reports to onResult, which tells them apart by
 * sender identity and feeds the adapter. The date listener and submit handler are installed only
 * after a schedule arrives, and that handler reads selectedDate, which the picker sets. A
 * successful submit either opens order confirmation (renew, rebook) or closes the screen (change),
 * posting an order-changed event either way.
 */
package cn.dordefen.order.timepicker;

import android.os.Bundle;
import android.widget.Toast;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.OrderNavigator;
import cn.dordefen.order.OrderRequester;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.order.create.YPCreateOrderEntity;
import cn.dordefen.order.payment.YPPayDetailView;

import java.util.Date;

/**
 * 更改上课时间、重新预约、续约课程，由type区分功能
 */
public class YPTimePickerActivity extends YPAPPBaseActivity implements RequestCallback {

    public static final int TYPE_RENEW = 1;
    public static final int TYPE_REBOOK = 2;
    public static final int TYPE_CHANGE = 3;

    private String orderId;
    /**
     * The package-visible fields here are shared with the listener classes in this package.
     */
    YPOrderLineEntity orderLine;
    private int type;

    /**
     * Created in onStart rather than onCreate, and only when there is no order line.
     */
    RenewOrderRequest renewRequest;
    private ScheduleRequest scheduleRequest;
    OrderRequester changeRequest;
    TimePickerAdapter adapter;
    private YPPayDetailView payDetailView;

    // 记录时间选择View选择的date
    Date selectedDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        orderId = bundle.getString("orderId");
        // Present in change-time mode. In onStart, whether this is null, not the type, decides
        // which request runs first.
        orderLine = (YPOrderLineEntity)bundle.getSerializable("orderLineEntity");
        type = bundle.getInt("type"); // 1为续约，2为重新预约，3为修改时间
        // The adapter needs the type before initViews attaches it to the list.
        adapter = new TimePickerAdapter(this, type);

        scheduleRequest = new ScheduleRequest(this);
        scheduleRequest.setListener(this);

        changeRequest = new OrderRequester(this);
        changeRequest.setListener(this);

        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.activity_timepicker);
        listView = (android.widget.ListView) findViewById(R.id.timepicker_list);
        listView.setAdapter(adapter);
        payDetailView = (YPPayDetailView) findViewById(R.id.timepicker_paydetail);

        if (type == TYPE_RENEW) {
            payDetailView.setButtonText("确定续约");
            setTitle("续约课程");
        } else if (type == TYPE_REBOOK) {
            setTitle("重新预约");
            payDetailView.setButtonText("重新预约");
        } else if (type == TYPE_CHANGE) {
            setTitle("修改时间");
            payDetailView.setButtonText("确定修改");

            payDetailView.expandButton();

            // 修改时间传入的直接是orderLineEntity实例
            adapter.setOrderLine(orderLine);
        }
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, such as coming back from the teacher
        // list, so the data reloads each time. In that case a new RenewOrderRequest replaces the
        // previous one.
        super.onStart();

        if (orderLine == null) {
            // 如果不是修改时间，则刚加载界面时需要从订单续约api获取相关数据
            // 重新预约和续约都需要先调用此接口
            renewRequest = new RenewOrderRequest(this);
            renewRequest.setListener(this);

            showDefaultLoading();
            renewRequest.requestRenewOrder(orderId);
        } else {
            // 修改上课时间已经有orderlineentity实例，但需要teacher_id去获取时间表
            showDefaultLoading();
            // Assumes the order line carries a teacher, whose id is sent as a string.
            scheduleRequest.requestSchedule(String.valueOf(orderLine.teacher.id));
        }
    }


    @Override
    public void onResult(boolean success, YPBaseModel sender) {
        super.onResult(success, sender);

        // Routes the result by comparing the sender with each request object. Because renewRequest
        // is replaced on each onStart, a result from an older instance matches nothing.
        if (sender == renewRequest) {
            if (success) {
                // 成功后，赋值adapter
                adapter.setRenewOrder(renewRequest.renewOrder);
                YPRenewOrderEntity renewOrder = renewRequest.renewOrder;
                if (renewOrder != null) {
                    // Without a teacher id no schedule is requested, so the submit button never
                    // gets a listener.
                    if (renewOrder.teacher != null && renewOrder.teacher.id != null) {
                        // 获取到老师信息后，可以去获取老师档期表
                        showDefaultLoading();
                        scheduleRequest.requestSchedule(String.valueOf(renewOrder.teacher.id));
                    }
                    if (renewOrder.period != null)
                        payDetailView.setBriefText(renewOrder.period + "小时合计：");
                    if (renewOrder.price != null)
                        payDetailView.setPriceText("￥" + renewOrder.price);
                }
            }
        } else if (sender == scheduleRequest) {
            if (success) {
                // The date listener and the submit handler are set in this branch, so they are
                // installed only after a successful schedule load.
                adapter.setScheduleList(scheduleRequest.scheduleList);

                // 设置时间选择View的信息监听器，用于改变ChangeItemHolder的显示
                adapter.setDateListener(new PickerDateListener(this));

                // 得到档期信息后，设置按钮监听器
                if (type == TYPE_RENEW || type == TYPE_REBOOK) {
                    // Renew and rebook share one submit handler, since both create a new order.
                    payDetailView.setButtonClickListener(new ConfirmRenewClickListener(this));
                } else if (type == TYPE_CHANGE) {
                    payDetailView.setButtonClickListener(new ConfirmChangeClickListener(this));
                }
            }
        } else if (sender == changeRequest) {
            // 提交订单或时间更改
            if (success) {
                // changeRequest serves both order creation and time change, so the mode decides
                // how a success is handled.
                if (type == TYPE_RENEW || type == TYPE_REBOOK) {
                    // type为续约或重新预约需要跳转到订单确认页
                    YPCreateOrderEntity entity = changeRequest.createOrderEntity;
                    if (entity != null) {
                        // The new order's ids and coupon info come from the create-order response.
                        OrderNavigator.openOrderConfirm(this, entity.order_id, entity.order_line_id, entity.coupon_info);

                        // 通知订单列表需要更新
                        EventMessage notification = new EventMessage("NOTIFICATION_ORDER_CHANGED", entity.order_id);
                        // Posted on the default EventBus so order lists elsewhere can refresh for
                        // this order id.
                        de.greenrobot.event.EventBus.getDefault().post(notification);
                    }
                } else {
                    // 修改时间成功，提示后返回
                    Toast.makeText(this, "更改时间成功", Toast.LENGTH_SHORT).show();

                    // 通知订单列表需要更新
                    if (orderLine != null) {
                        EventMessage notification = new EventMessage("NOTIFICATION_ORDER_CHANGED", orderLine.order_id);
                        de.greenrobot.event.EventBus.getDefault().post(notification);
                    }

                    // The screen closes only after a successful change, so a failed change leaves
                    // it open for another try.
                    finish();
                }
            }
        }
    }



}
