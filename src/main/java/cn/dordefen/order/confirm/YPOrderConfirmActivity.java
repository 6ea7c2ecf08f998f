/*
 * Shows an order line for confirmation, lets the user pick a coupon and payment channel, and
 * starts payment. Ids and an optional order line and coupon arrive in the launch extras and are
 * shown at once when an order line was passed; an order detail request then replaces it with the
 * server copy through onResult. refreshPriceView syncs adapter, coupon listener, price and pay
 * button, and reruns after each detail load and coupon pick.
 */
package cn.dordefen.order.confirm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseActivity;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.order.detail.OrderDetailPresenter;
import cn.dordefen.order.payment.YPPayDetailView;
import cn.dordefen.payment.PaymentManager;
import cn.dordefen.usercenter.coupon.YPCouponEntity;

/**
 * 用户确认订单信息界面
 */
public class YPOrderConfirmActivity extends YPBaseActivity implements RequestCallback {
    /**
     * 选择优惠券的回调
     */
	public static final int REQUEST_CODE_COUPON = 1;

	/**
	 * 主界面的listview
	 */
	private ListView confirmList;

	/**
	 * 底部的支付栏
	 */
	private YPPayDetailView payDetailView;

	/**
	 * 订单详情请求服务
	 */
	private OrderDetailPresenter orderDetailPresenter;

	OrderConfirmAdapter adapter;

	PaymentManager paymentManager;

	/**
	 * 能够唯一确定一个订单
	 */
	String orderId;
	String orderLineId;

	/**
	 * 优惠券信息
	 */
	YPCouponEntity couponEntity;

	/**
	 * 订单详情
	 */
	YPOrderLineEntity orderLineEntity;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据页面传进来的参数做初始化
		Bundle bundle = getIntent().getExtras();
		// A passed order line wins over the separate extras: its coupon and ids overwrite those
		// read here.
		orderId = bundle.getString("orderId");
		orderLineId = bundle.getString("orderLineId");
		couponEntity = (YPCouponEntity) bundle.getSerializable("couponEntity");
		orderLineEntity = (YPOrderLineEntity) bundle.getSerializable("orderLineEntity");
		if (orderLineEntity != null) {
			couponEntity = orderLineEntity.coupon_info;
			orderId = orderLineEntity.order_id;
			orderLineId = orderLineEntity.order_line_id;
		}
		// 初始化listView adapter
		adapter = new OrderConfirmAdapter(this);
		// 初始化UI
		initListView();
		// 请求订单详情
		orderDetailPresenter = new OrderDetailPresenter(this);
		orderDetailPresenter.setListener(this);
		// The request uses the ids settled above; its answer comes back to onResult because this
		// activity is the listener.
		orderDetailPresenter.loadOrderDetail(orderId, orderLineId);
		// 发起支付请求的服务
		paymentManager = PaymentManager.getInstance();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("是否放弃支付？")
				.setMessage("15分钟内，您可以在我的订单内继续支付").setPositiveButton("确认放弃",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the confirm button actually leaves, by calling the base
								// back behaviour; the other button just closes the dialog.
								YPOrderConfirmActivity.super.onBackPressed();
							}
						}).setNegativeButton("按错了", new DismissDialogListener(this))
				.show();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		// The layout is set here, so views must be looked up after this call; refreshPriceView
		// runs only when an order line came with the intent.
		setContentView(R.layout.activity_order_confirm);
		payDetailView = (YPPayDetailView) findViewById(R.id.order_confirm_paydetail);
		confirmList = (ListView) findViewById(R.id.order_confirm_list);
		confirmList.setAdapter(adapter);
		if(orderLineEntity != null){
			refreshPriceView();
		}
	}

	/**
	 * 刷新订单信息与支付金额
	 */
	private void refreshPriceView() {
		adapter.setOrderLine(orderLineEntity);
		adapter.setCouponClickListener(new CouponClickListener(this));
		if (orderLineEntity.period != null) {
			payDetailView.setBriefText(orderLineEntity.period + "小时合计：");
		}
		if (orderLineEntity.pay_money != null) {
			payDetailView.setPriceText("￥" + orderLineEntity.pay_money);
		}
		// An order's own coupon with a non-empty name replaces the stored one; otherwise a coupon
		// picked or passed earlier stays.
		if(orderLineEntity.coupon_info != null && orderLineEntity.coupon_info.coupon_name!=null && orderLineEntity.coupon_info.coupon_name.length() >0){
			couponEntity = orderLineEntity.coupon_info;
		}
		// The coupon's pay_money overrides the order total set above, e.g. an order of ￥150 with
		// coupon pay money 120 shows ￥120.
		if (couponEntity != null && couponEntity.coupon_name != null && couponEntity.coupon_name.length() >0) {
			if (couponEntity.pay_money != null) {
				payDetailView.setPriceText("￥" + couponEntity.pay_money);
			}
		}
		payDetailView.setButtonText("立即支付");
		payDetailView.setButtonClickListener(new PayClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回后更新价格表
		if (requestCode == REQUEST_CODE_COUPON && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// A result without couponInfo yields null, clearing the coupon so the price falls
				// back to the order's pay_money.
				couponEntity = (YPCouponEntity) bundle.getSerializable("couponInfo");
				orderLineEntity.coupon_info = couponEntity;
				refreshPriceView();
			}
		}
	}

	@Override
	public void onResult(boolean result, YPBaseModel resultModel) {
		super.onResult(result, resultModel);
		// Only a successful answer from the detail request is handled; failures leave the screen
		// as it was.
		if (resultModel == orderDetailPresenter) {
			if(result){
				orderLineEntity = orderDetailPresenter.orderLine;
				// 订单中没有优惠券时，保留之前选过的优惠券
				if(couponEntity != null && orderLineEntity.coupon_info == null){
					orderLineEntity.coupon_info = couponEntity;
				}
				refreshPriceView();
			}


		}
	}


}
