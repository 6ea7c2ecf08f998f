/*
 * Lists teachers for a course passed in the intent. TeacherListPresenter does the loading and
 * hands results back through onResult, which fills the adapter and switches load-more on or off.
 * Two buttons pick the sort order and a dropdown filters by teacher type, with onSortChanged
 * turning each choice into a presenter call. A tap on the bottom bar opens an address screen
 * chosen by login state and saved addresses. The chosen place comes back as an EventBus event that
 * updates both the presenter and AppState. Tapping a teacher opens YPTeacherForCourseActivity with
 * the ids and the presenter's coordinates.
 */
package cn.dordefen.teacher.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.commonUI.DropdownButton;
import cn.dordefen.commonUI.DropdownItem;
import cn.dordefen.commonUI.DropdownListView;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.XListView;
import cn.dordefen.usercenter.address.YPAddressEditActivity;
import cn.dordefen.usercenter.address.YPAddressManagerActiviy;
import cn.dordefen.usercenter.address.YPAddressSuggestActivity;

import com.baidu.mapapi.search.core.PoiInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class YPTeacherListActivity extends YPAPPBaseActivity implements
		TeacherListView, XListView.XListViewListener {
	TeacherListPresenter presenter;
	String courseId;
	String courseName;
	String subcourseId;
	String orderId;
	private TextView locationTextView;
	DropdownButton comprehensiveButton;
	DropdownButton popularityButton;
	DropdownButton filterButton;
	DropdownListView filterListView;

	View maskView;
	private Animation dropdownInAnim;
	private Animation dropdownOutAnim;
	private Animation maskOutAnim;

	private TeacherListAdapter listAdapter;
	FilterDropdownController dropdownController = new FilterDropdownController();

	/**
	 * Event types this screen is waiting for. openAddressPicker adds them and onEventMainThread
	 * ignores any type not in the set, so address results count only when this screen opened the
	 * picker.
	 */
	private HashSet<String> pendingDelegates = new HashSet<String>();

	/**
	 * Tracks the one open dropdown in currentDropdown and drives its show and hide animations
	 * along with the mask behind it.
	 */
	class FilterDropdownController implements DropdownListView.DropdownCallback {
		DropdownListView currentDropdown;
		private List<DropdownItem> dropdownItems = new ArrayList<DropdownItem>();

		private FilterDropdownController() {
		}

		@Override
		public void onOpen(DropdownListView dropdown) {
			// Any other dropdown still open is closed first, so only one shows at a time.
			if (currentDropdown != null) {
				currentDropdown.clearAnimation();
				currentDropdown.startAnimation(dropdownOutAnim);
				currentDropdown.setVisibility(View.GONE);
				currentDropdown.anchorButton.setChecked(false);
			}
			currentDropdown = dropdown;
			// The mask becomes visible again at once, even if a fade-out was running.
			maskView.clearAnimation();
			maskView.setVisibility(View.VISIBLE);
			currentDropdown.clearAnimation();
			currentDropdown.startAnimation(dropdownInAnim);
			currentDropdown.setVisibility(View.VISIBLE);
			currentDropdown.anchorButton.setChecked(true);
		}

		@Override
		public void onCancel() {
			// Only the out animations start here; the views are hidden by the mask-out listener
			// when it ends.
			if (currentDropdown != null) {
				currentDropdown.clearAnimation();
				currentDropdown.startAnimation(dropdownOutAnim);
				currentDropdown.anchorButton.setChecked(false);
				maskView.clearAnimation();
				maskView.startAnimation(maskOutAnim);
			}
			currentDropdown = null;
		}

		@Override
		public void onItemChosen(DropdownListView view) {
			// Item 1 clears the filter through flag 4 and unchecks the button. Items 2 and 3 go
			// through flags 2 and 3 and leave the button checked to show that a filter is on.
			if (view.selectedItem.id == 1) {
				filterButton.setChecked(false);
				onSortChanged(4);
			} else if (view.selectedItem.id == 2) {
				filterButton.setChecked(true);
				onSortChanged(2);
			} else if (view.selectedItem.id == 3) {
				filterButton.setChecked(true);
				onSortChanged(3);
			}
		}

		void resetDropdowns() {
			comprehensiveButton.setChecked(true);
			popularityButton.setChecked(false);
			filterButton.setChecked(false);
			filterListView.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			filterListView.clearAnimation();
			maskView.clearAnimation();
		}

		void setupDropdown() {
			resetDropdowns();
			// Items are appended, so this must run only once: it is called from setUpViews after
			// the views and animations it uses are assigned.
			dropdownItems.add(new DropdownItem("查看全部", 1));
			dropdownItems.add(new DropdownItem("只看外教", 2));
			dropdownItems.add(new DropdownItem("只看中教", 3));
			filterListView.setItems(dropdownItems, filterButton, this, 1);
			maskOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// If a dropdown was opened while the mask faded out, currentDropdown is set
					// and nothing is hidden.
					if (currentDropdown == null) {
						filterListView.setVisibility(View.GONE);
						maskView.setVisibility(View.GONE);
						filterListView.clearAnimation();
						maskView.clearAnimation();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

		/**
		 * Passes the same items again; the sort buttons call it when they take over from the
		 * filter.
		 */
		public void refreshDropdownItems() {
			filterListView.setItems(dropdownItems, filterButton, this, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teacher_list);

		// Any of the four extras may be absent; subcourse and order ids are forwarded only when
		// present.
		courseId = this.getIntent().getStringExtra("course_id");
		courseName = this.getIntent().getStringExtra("course_name");
		subcourseId = this.getIntent().getStringExtra("subcourse_id");
		orderId = this.getIntent().getStringExtra("order_id");

		this.setUpViews();
		// Without a course name the title falls back to a generic prompt.
		if (this.courseName == null) {
			this.setTitle("选择老师");
		} else {
			this.setTitle(this.courseName);
		}
		EventBus.getDefault().register(this);
		// courseId is handed to the presenter before sortByDefault runs for the default order.
		presenter = new TeacherListPresenter(this);
		presenter.courseId = this.courseId;
		presenter.setListener(this);
		presenter.sortByDefault();
		showDefaultLoading();
	}

	private void setUpViews() {

		locationTextView = (TextView) findViewById(R.id.tea_location_textview);
		findViewById(R.id.tea_list_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openAddressPicker();
					}
				});

		listView = (ListView) this.findViewById(R.id.tea_list_listview);
		listAdapter = new TeacherListAdapter(this);
		listView.setAdapter(listAdapter);
		// The adapter is both data source and row click listener. Pull refresh and load-more start
		// disabled; onResult enables load-more only while the presenter has more pages.
		listView.setOnItemClickListener(listAdapter);

		((XListView) listView).setXListViewListener(this);
		((XListView) listView).setPullRefreshEnable(false);
		((XListView) listView).setPullLoadEnable(false);

		comprehensiveButton = (DropdownButton) this
				.findViewById(R.id.select1);
		comprehensiveButton.setText("综合排序");
		// The two sort buttons show no arrow, since only the filter button opens a dropdown.
		comprehensiveButton.showArrow = false;
		popularityButton = (DropdownButton) this.findViewById(R.id.select2);
		popularityButton.setText("人气最高");
		popularityButton.showArrow = false;
		filterButton = (DropdownButton) this.findViewById(R.id.select3);
		filterButton.setText("筛选");

		dropdownInAnim = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
		dropdownOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.dropdown_out);
		maskOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.dropdown_mask_out);

		filterListView = (DropdownListView) this
				.findViewById(R.id.select3ListView);
		// A tap on the mask outside the dropdown cancels it.
		maskView = this.findViewById(R.id.mask);
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dropdownController.onCancel();
			}
		});

		// Must follow the lookups above, because setup uses the buttons, filterListView, maskView
		// and maskOutAnim.
		dropdownController.setupDropdown();

		comprehensiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Choosing a sort unchecks the filter button and resets the filter list, then flag
				// 0 asks for the default order.
				comprehensiveButton.setChecked(true);
				popularityButton.setChecked(false);
				filterButton.setChecked(false);
				dropdownController.refreshDropdownItems();
				onSortChanged(0);
			}
		});
		popularityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comprehensiveButton.setChecked(false);
				popularityButton.setChecked(true);
				filterButton.setChecked(false);
				dropdownController.refreshDropdownItems();
				onSortChanged(1);
			}
		});

		listAdapter.setItemClickListener(new GroupedListAdapter.ItemClickListener() {
			@Override
			public void onSectionItemClick(int section, int row) {
				// The row index reads the presenter's list, the same object onResult gave the
				// adapter.
				if (presenter.teacherList != null
						&& presenter.teacherList.teachers != null) {
					YPTeacherListItemEntity teacher = presenter.teacherList.teachers
							.get(row);
					if (teacher != null && teacher.id != null) {
						Intent i = new Intent();
						i.putExtra("course_id", courseId);
						// Ids and coordinates travel as strings.
						i.putExtra("teacher_id", teacher.id.toString());
						i.putExtra("teacher_name", teacher.name);
						i.putExtra("lat", presenter.latitude.toString());
						i.putExtra("lng", presenter.longitude.toString());
						i.putExtra("course_name", courseName);
						if (subcourseId != null)
							i.putExtra("subcourse_id", subcourseId);
						if (orderId != null)
							i.putExtra("order_id", orderId);
						i.setClass(YPTeacherListActivity.this,
								YPTeacherForCourseActivity.class);
						startActivity(i);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		presenter.release();
		presenter = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResult(boolean success, YPBaseModel result) {
		super.onResult(success, result);
		// Success with no teachers shows the empty view and stops load-more; otherwise load-more
		// follows hasMore.
		if (success) {
			listAdapter.setData(presenter.teacherList);
			if (presenter.teacherList.teachers == null
					|| presenter.teacherList.teachers.size() == 0) {
				this.showEmpty();
				((XListView) listView).setPullLoadEnable(false);
			} else {
				if (presenter.hasMore())
					((XListView) listView).setPullLoadEnable(true);
				else
					((XListView) listView).setPullLoadEnable(false);
			}
		} else {
			// A failure replaces the screen only when no teachers are shown yet, so a failed later
			// page keeps the rows on screen. A location failure shows a prompt to enable location
			// and reload.
			if (presenter.teacherList == null
					|| (presenter.teacherList.teachers == null || presenter.teacherList.teachers
							.size() == 0)) {
				if (presenter.locationFailed) {
					this.showError("开启定位，重新加载");
				} else {
					this.showLoadFailed();
				}
			}
		}
	}

	// 0 and 1 pick the sort order, 2 to 4 the teacher filter
	void onSortChanged(Integer flag) {
		// Taps made while a request runs are dropped. Flags map as follows: 0 is the default
		// order, 1 popularity, 2 type 1, 3 type 2 and 4 type 0.
		if (presenter.isRequesting() == false) {
			if ((flag == 0) || (flag == 1)) {
				if (flag == 0)
					presenter.sortByDefault();
				else if (flag == 1)
					presenter.sortByPopularity();
			} else if (flag == 2) {
				presenter.filterByTeacherType(1);
			} else if (flag == 3) {
				presenter.filterByTeacherType(2);
			} else if (flag == 4) {
				presenter.filterByTeacherType(0);
			}
			this.showDefaultLoading();
		}
	}

	// //////////////////// address //////////////////////
	public void onEventMainThread(EventMessage msg) {
		// Example: a logged-in user with saved addresses gets both the edit and manager types
		// added. A manager result clears both, so a later edit event is ignored, while an edit
		// result clears only its own type.
		if (this.pendingDelegates.contains(msg.getType())) {
			if (msg.getType().equals("YPAddressSuggestActivity_delegate")) {
 				// Suggest results carry a PoiInfo whose name, coordinates and city are applied.
 				PoiInfo poi = (PoiInfo) msg.getData();
				applyLocation(poi.name, poi.location.latitude,
						poi.location.longitude, poi.city);
				this.pendingDelegates.remove("YPAddressSuggestActivity_delegate");
			} else if (msg.getType().equals("YPAddressManagerActiviy_delegate")) {
				YPAddressEntity addr = (YPAddressEntity) msg.getData();
				applyAddress(addr);
				this.pendingDelegates.remove("YPAddressManagerActiviy_delegate");
				this.pendingDelegates.remove("YPAddressEditActivity_delegate");
			} else if (msg.getType().equals("YPAddressEditActivity_delegate")) {
				YPAddressEntity addr = (YPAddressEntity)msg.getData();
				applyAddress(addr) ;
				this.pendingDelegates.remove("YPAddressEditActivity_delegate");
			}
		}
	}

	void openAddressPicker() {
		if (AccountManager.getInstance().isLoggedIn()) {
			// With no saved address the user goes straight to the edit screen. Otherwise the
			// manager screen opens, and both its type and the edit type are awaited.
			if (AddressManager.getInstance().getAddressList().size() == 0) {
				Intent i = new Intent();
				i.setClass(this, YPAddressEditActivity.class);
				i.putExtra("type", 1);
				this.pendingDelegates.add("YPAddressEditActivity_delegate");
				this.startActivity(i);
			} else {
				Intent i = new Intent();
				i.putExtra("type", 1);
				i.putExtra("pop_to_activity", this.getClass().getName());
				i.setClass(this, YPAddressManagerActiviy.class);
				this.pendingDelegates.add("YPAddressEditActivity_delegate");
				this.pendingDelegates.add("YPAddressManagerActiviy_delegate");
				this.startActivity(i);
			}
		} else {
			// Logged-out users pick a place from the suggestion screen.
			Intent i = new Intent();
			i.setClass(this, YPAddressSuggestActivity.class);
			this.pendingDelegates.add("YPAddressSuggestActivity_delegate");
			this.startActivity(i);
		}
	}

	void applyAddress(YPAddressEntity entity) {
		String addr = entity.getFullAddress();
		// Saved addresses carry no city, so null is passed.
		this.applyLocation(addr, entity.lat, entity.lng, null);
	}

	void applyLocation(String address, Number lat, Number lng, String cityName) {
		this.setLocationText(address);

		// setLocation takes longitude before latitude. AppState's fields get the same values, so
		// the choice outlives this screen.
		presenter.setLocation(lng, lat);
		AppState.getInstance().longitude = lng;
		AppState.getInstance().latitude = lat;
		AppState.getInstance().address = address;
	}

	void setLocationText(String text) {
		locationTextView.setText(text);
	}

	@Override
	public void onAddressResolved(String address) {
		setLocationText(address);
	}

	@Override
	public void onAddressFailed() {
		// On failure the label asks the user to pick an address by hand, which the bottom bar
		// allows.
		locationTextView.setText("获取地址失败，请手动选择地址");
	}

	// The base's error tap calls initViews; this screen reloads there as a refresh does.
	@Override
	protected void initViews() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		this.showDefaultLoading();
		presenter.refresh();
	}

	@Override
	public void onLoadStop() {

	}

	@Override
	public void onLoadMore() {
		// Reached only after onResult has enabled pull loading.
		presenter.loadMore();
	}
}
