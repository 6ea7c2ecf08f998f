/*
 * Confirms a booking: the user picks a sub-course, a class address and a class time, then submits;
 * on success the order-confirm screen opens. onCreate reads launch extras, creates an
 * OrderRequester whose results come back to onResult, and builds the views. Small listener classes
 * in this package call back into showTimeSection, updateTimeText, submitOrder and the
 * package-visible teacherEntity and payDetailView. The address comes from the default address or
 * an EventBus message, and the time from the picker or the selectedDate extra.
 */
package cn.dordefen.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.commonUI.YPSegmentedControl;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.order.create.YPCreateOrderEntity;
import cn.dordefen.order.payment.YPPayDetailView;
import cn.dordefen.order.timepicker.TimePickerView;
import cn.dordefen.order.timepicker.YPTimeScheduleListEntity;
import cn.dordefen.teacher.course.YPTeacherForCourseEntity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 确认预约
 */
public class YPMakeOrderActivity extends YPAPPBaseActivity implements RequestCallback {
	/**
	 * Message type that onEventMainThread treats as a newly chosen address whose data is a
	 * YPAddressEntity.
	 */
	private static final String ACTION_DELEGATE_ADDRESS_MANAGER = "YPAddressManagerActiviy_delegate";

	// 传入参数
	private String courseName;
	private String courseId;
	private String teacherId;
	private String subCourseId;
	private String orderId;
	YPTeacherForCourseEntity teacherEntity;
	/**
	 * The chosen class time in milliseconds. 0 means no time has been chosen, which submitOrder
	 * rejects.
	 */
	private long selectedDate = 0;

	// View
	private Button hideButton;
	private TextView orderTitleView;
	private LinearLayout pickerContainer; // 选择时间

	// 上课地址
	private TextView addressView;
	private Button addressEditButton;
	private Button addressNewButton;

	// 上课时间
	private TextView timeView;
	private Button timeEditButton;
	private Button timeNewButton;

	// 课时选择
	private YPSegmentedControl segmentedControl;

	YPPayDetailView payDetailView;
	private LinearLayout detailContainer; // 详情部分

	// 选择时间的picker
	private TimePickerView timePicker;

	private OrderRequester presenter;
	private YPAddressEntity address;

	/**
	 * Extras are read before setUpViews, which reads teacherEntity, so the launch intent must
	 * carry tcEntity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing string extras read as null, and a missing selectedDate reads as 0, the no-time
		// value.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			teacherEntity = (YPTeacherForCourseEntity) b.getSerializable("tcEntity");
			courseId = b.getString("courseId");
			teacherId = b.getString("teacherId");
			courseName = b.getString("courseName");
			selectedDate = b.getLong("selectedDate", 0);
			subCourseId = b.getString("subcourseId");
			orderId = b.getString("orderId");
		}

		// onResult compares results against this instance to pick out the create-order response.
		presenter = new OrderRequester(this);
		presenter.setListener(this);

		setUpViews();

		// Registered after the views exist, because the address handler writes to addressView;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void finish() {
		// The close animation is set after super.finish so it replaces the default exit
		// transition.
		super.finish();
		//转场动画，底进底出
		overridePendingTransition(0, R.anim.activity_frombottom_close);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setUpViews() {

		setContentView(R.layout.activity_make_order);

		hideButton = (Button) findViewById(R.id.make_order_hidebtn);
		hideButton.setOnClickListener(new FinishClickListener(this));
		orderTitleView = (TextView) findViewById(R.id.make_order_title);

		addressView = (TextView) findViewById(R.id.make_order_address);
		addressEditButton = (Button) findViewById(R.id.make_order_address_edit);
		addressNewButton = (Button) findViewById(R.id.make_order_address_new);

		// These listeners are field initializers, which run during construction. They already
		// exist when onCreate reaches this point, even though they are declared further down.
		addressView.setOnClickListener(addressClickListener);
		addressEditButton.setOnClickListener(addressClickListener);
		addressNewButton.setOnClickListener(addressClickListener);

		timeView = (TextView) findViewById(R.id.make_order_time);
		timeEditButton = (Button) findViewById(R.id.make_order_time_edit);
		timeNewButton = (Button) findViewById(R.id.make_order_time_new);
		timeView.setOnClickListener(timeClickListener);
		timeEditButton.setOnClickListener(timeClickListener);
		timeNewButton.setOnClickListener(timeClickListener);

		segmentedControl = (YPSegmentedControl) findViewById(R.id.make_order_segmentedcontrol);

		payDetailView = (YPPayDetailView) findViewById(R.id.make_order_paydetail);
		payDetailView.setButtonText("确定预约");
		payDetailView.setButtonClickListener(new SubmitClickListener(this));

		detailContainer = (LinearLayout) findViewById(R.id.make_order_container1);
		pickerContainer = (LinearLayout) findViewById(R.id.make_order_container2);

		// Set before selectSegment below runs, so any notification from that initial selection
		// reaches SegmentSelectListener.
		segmentedControl.listener = new SegmentSelectListener(this);

		// Without a teacher object, the title text is left unset.
		if (teacherEntity.teacher != null) {
			Spanned title = Html.fromHtml("你已经选择<font color=\"#2A8AE0\">" + teacherEntity.teacher.name + "</font>的<font color=\"#2A8AE0\">"
					+ courseName + "</font>课程");
			orderTitleView.setText(title);
		}

		// 地址
		YPAddressEntity lastEntity = AddressManager.getInstance().getDefaultAddress();
		// An address counts as present only when its full address is non-empty. Otherwise only the
		// "new" button shows, and address stays null, which submitOrder refuses.
		if (lastEntity == null || lastEntity.getFullAddress() == null || lastEntity.getFullAddress().length() <= 0) {
			// 无地址
			addressView.setVisibility(View.GONE);
			addressEditButton.setVisibility(View.GONE);
			addressNewButton.setVisibility(View.VISIBLE);
		} else {
			// 有地址
			addressView.setVisibility(View.VISIBLE);
			addressEditButton.setVisibility(View.VISIBLE);
			addressNewButton.setVisibility(View.GONE);
			addressView.setText(lastEntity.getFullAddress());
			address = lastEntity;
		}

		// 课时选项
		if (teacherEntity.sub_course != null && teacherEntity.sub_course.size() > 0) {
			String[] titles = new String[teacherEntity.sub_course.size()];
			int selectedIndex = 0;
			for (int i = 0; i < teacherEntity.sub_course.size(); ++i) {
				titles[i] = teacherEntity.sub_course.get(i).title;
				// With sub-course ids a, b and c and subCourseId "b", selectedIndex becomes 1. An
				// unmatched or null id leaves index 0.
				if (subCourseId != null && teacherEntity.sub_course.get(i).id.equals(subCourseId)) {
					selectedIndex = i;
				}
			}

			segmentedControl.setTitles(titles);
			segmentedControl.selectSegment(selectedIndex);
		}

		// 时间选择
		LayoutInflater inflater = LayoutInflater.from(YPMakeOrderActivity.this);
		View pickerView = inflater.inflate(R.layout.item_timepicker, null);
		timePicker = new TimePickerView(pickerView, YPMakeOrderActivity.this);
		timePicker.listener = new TimeSelectListener(this);
		YPTimeScheduleListEntity scheduleEntity = new YPTimeScheduleListEntity();
		// The picker sees only the teacher's schedule, wrapped in a fresh list entity.
		scheduleEntity.schedule = teacherEntity.schedule;
		timePicker.bindData(scheduleEntity);

		if (selectedDate > 0) {
			timePicker.selectDate(new Date(selectedDate));
			// updateTimeText also stores selectedDate, so a preselected time is both displayed and
			// ready to submit.
			this.updateTimeText(new Date(selectedDate));
		} else {
			timeView.setVisibility(View.GONE);
			timeEditButton.setVisibility(View.GONE);
			timeNewButton.setVisibility(View.VISIBLE);
		}

		// The picker lives in pickerContainer and stays hidden until a time control is tapped.
		pickerContainer.addView(pickerView);
		pickerContainer.setVisibility(View.GONE);

	}

	/**
	 * Each listener is shared by three controls: a text view and its edit and new buttons.
	 */
	private View.OnClickListener addressClickListener = new AddressClickListener(this);
	private View.OnClickListener timeClickListener = new TimeClickListener(this);

	public void onEventMainThread(EventMessage message) {
		/**
		 * 接受上课地址更新通知
		 */
		if (message.getType().equals(ACTION_DELEGATE_ADDRESS_MANAGER)) {
			addressView.setVisibility(View.VISIBLE);
			addressEditButton.setVisibility(View.VISIBLE);
			addressNewButton.setVisibility(View.GONE);

			// The data is cast without a type check, so senders of this message type must attach a
			// YPAddressEntity.
			YPAddressEntity entity = (YPAddressEntity) message.getData();
			addressView.setText(entity.getFullAddress());

			// Replacing address here lets submitOrder pass once the user picks an address after
			// having none.
			address = entity;
		}
	}

	/**
	 * 显示时间选取
	 */
	final void showTimeSection() {
		// Only one of the two containers is visible at a time; showDetailSection reverses this.
		detailContainer.setVisibility(View.GONE);
		pickerContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示详情
	 */
	private void showDetailSection() {
		detailContainer.setVisibility(View.VISIBLE);
		pickerContainer.setVisibility(View.GONE);
	}

	/**
	 * 选择时间之后，更新显示
	 */
	void updateTimeText(final Date date) {
		// The picker's day label for the date is placed inside the pattern's full-width
		// parentheses, between the date and HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日（" + timePicker.getDayLabel(date) + "） HH:mm");
		timeView.setText(sdf.format(date));
		timeEditButton.setText("修改");

		showDetailSection();
		timeView.setVisibility(View.VISIBLE);
		timeEditButton.setVisibility(View.VISIBLE);
		timeNewButton.setVisibility(View.GONE);

		// submitOrder reads this value as the chosen time; it is never reset to 0 here.
		selectedDate = date.getTime();
	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		// Address is checked before time, so with neither chosen only the address dialog shows.
		if (address == null || address.getFullAddress() == null || address.getFullAddress().length() == 0) {
			new AlertDialog.Builder(this).setTitle("无法提交").setMessage("没有选择地址").setPositiveButton("返回修改", new NoAddressDialogListener(this))
					.show();
			return;
		}

		if (selectedDate == 0) {
			new AlertDialog.Builder(this).setTitle("无法提交").setMessage("没有选择时间")
					.setPositiveButton("返回修改", new NoTimeDialogListener(this)).show();
			return;
		}

		// Stays null when the teacher has no sub-courses, so createOrder sends nothing. Otherwise
		// sub_course holds an entry at the selected index.
		String tempSubCourseId = null;
		if (segmentedControl != null && teacherEntity.sub_course != null && teacherEntity.sub_course.size() > 0) {
			int index = segmentedControl.getSelectedIndex();
			tempSubCourseId = teacherEntity.sub_course.get(index).id;
		}

		showDefaultLoading();

		// Time goes to the server in whole seconds: a selectedDate of 90500 ms is sent as "90".
		presenter.createOrder(courseId, tempSubCourseId, teacherId, address.getFullAddress(), String.valueOf(selectedDate / 1000),
				address.lat, address.lng, orderId);
	}

	@Override
	public void onResult(boolean succeeded, YPBaseModel requester) {
		super.onResult(succeeded, requester);
		// Failures, and results from any other requester, only reach super.onResult.
		if (requester == presenter && succeeded) {
			YPCreateOrderEntity entity = presenter.createOrderEntity;
			// After a success, a null createOrderEntity means nothing opens.
			if (entity != null) {
				OrderNavigator.openOrderConfirm(this, entity.order_id, entity.order_line_id, entity.coupon_info);
			}
		}
	}

}
