/*
 * Main screen with a four-tab bottom bar (home, my class, orders, user center), each tab backed by
 * a fragment in one shared container. initTabs fills four parallel lists of tab views and icon IDs
 * in tab order. selectTab uses that index to restyle the bar and swap fragments. Fragments are
 * created on first selection and afterwards hidden and shown rather than replaced, so each keeps
 * its state. onCreate starts on tab 0 and schedules an update check, and Back sends the task to
 * the background instead of closing it.
 */
package cn.dordefen.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.framework.YPBaseActivity;
import cn.dordefen.home.HomeFragment;
import cn.dordefen.myclass.MyClassFragment;
import cn.dordefen.order.OrderListFragment;
import cn.dordefen.usercenter.UserCenterFragment;

import java.util.LinkedList;

/**
 * The app main activity.
 */
public class YPMainActivity extends YPBaseActivity implements View.OnClickListener,
		HomeFragment.HomeFragmentListener  {

	private FragmentManager fragmentManager;
	private HomeFragment homeFragment;
	private MyClassFragment myClassFragment;
	private OrderListFragment orderFragment;
	private UserCenterFragment userCenterFragment;
	
	/**
	 * Four parallel lists indexed by tab position 0 to 3: home, my class, orders, user center. The
	 * order of the adds in initTabs sets this mapping, and selectTab's case numbers must match it.
	 */
	private LinkedList<ImageView> navImages = new LinkedList<ImageView>();
	private LinkedList<TextView> navTexts = new LinkedList<TextView>();
	private LinkedList<Integer> iconNormalIds = new LinkedList<Integer>();
	private LinkedList<Integer> iconSelectedIds = new LinkedList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		fragmentManager = getFragmentManager();
		
		// initTabs must run before selectTab, because selectTab reads the lists that initTabs
		// fills.
		initTabs();
		selectTab(0);
		setSwipeEnabled(false);
		
        // Update setup is given this activity as its context.
        AppInitializer.getInstance().initUpdateCheck(this);
	}

	/**
	 * Initialize the page tab UI.
	 */
	private void initTabs() {
		View tabItem;

		tabItem = findViewById(R.id.tab_home);
		navImages.add((ImageView) tabItem.findViewById(R.id.bottom_nav_image));
		navTexts.add((TextView) tabItem.findViewById(R.id.bottom_nav_text));
		tabItem = findViewById(R.id.tab_myclass);
		navImages.add((ImageView) tabItem.findViewById(R.id.bottom_nav_image));
		navTexts.add((TextView) tabItem.findViewById(R.id.bottom_nav_text));
		tabItem = findViewById(R.id.tab_order);
		navImages.add((ImageView) tabItem.findViewById(R.id.bottom_nav_image));
		navTexts.add((TextView) tabItem.findViewById(R.id.bottom_nav_text));
		tabItem = findViewById(R.id.tab_my);
		navImages.add((ImageView) tabItem.findViewById(R.id.bottom_nav_image));
		navTexts.add((TextView) tabItem.findViewById(R.id.bottom_nav_text));

		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_myclass).setOnClickListener(this);
		findViewById(R.id.tab_order).setOnClickListener(this);
		findViewById(R.id.tab_my).setOnClickListener(this);

		// The normal and selected icons at the same index belong to the same tab.
		iconNormalIds.add(R.drawable.ic_homepage);
		iconNormalIds.add(R.drawable.ic_course);
		iconNormalIds.add(R.drawable.ic_order);
		iconNormalIds.add(R.drawable.ic_user);
		iconSelectedIds.add(R.drawable.ic_homepage_tap);
		iconSelectedIds.add(R.drawable.ic_course_tap);
		iconSelectedIds.add(R.drawable.ic_order_tap);
		iconSelectedIds.add(R.drawable.ic_user_tap);

		updateTabHighlight(0);
	}

	@Override
	public void onClick(View view) {
		// Maps each tab view's id to its fixed index. Clicks from other views are ignored.
		switch (view.getId()) {
		case R.id.tab_home:
			selectTab(0);
			break;
		case R.id.tab_myclass:
			selectTab(1);
			break;
		case R.id.tab_order:
			selectTab(2);
			break;
		case R.id.tab_my:
			selectTab(3);
			break;
		}
	}

	/**
	 * Set the text color and image of the specified tab
	 * 
	 * @param index
	 *            the tab index to highlight
	 */
	private void updateTabHighlight(int index) {
		// Resets every tab to the normal style, then restyles this one. An index outside 0..3 throws
		// IndexOutOfBoundsException.
		for (TextView t : navTexts) {
			t.setTextColor(getResources().getColor(R.color.COLOR_TITLE_TEXT));
		}
		navTexts.get(index).setTextColor(
				getResources().getColor(R.color.COLOR_HIGHLIGHT));

		// Uses an index loop because the icon ID list must be read at the same position as the
		// image.
		for (int j = 0; j < navImages.size(); j++) {
			navImages.get(j).setImageDrawable(
					getResources().getDrawable(iconNormalIds.get(j)));
		}
		navImages.get(index).setImageDrawable(
				getResources().getDrawable(iconSelectedIds.get(index)));
	}

	/**
	 * Switch to another tab.
	 * 
	 * @param index
	 *            the index to switched tab
	 */
	public void selectTab(int index) {
		updateTabHighlight(index);

		// One transaction hides every existing fragment and shows or adds the chosen one, so all
		// changes apply together on commit.
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// Hide original fragment UI.
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (myClassFragment != null) {
			ft.hide(myClassFragment);
		}
		if (orderFragment != null) {
			ft.hide(orderFragment);
		}
		if (userCenterFragment != null) {
			ft.hide(userCenterFragment);
		}

		switch (index) {
		case 0://首页
			// On the first visit the fragment is created and added, which makes it visible. Later
			// visits show it and call onShown, which the first visit does not call.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.fragment_container, homeFragment);
			} else {
				ft.show(homeFragment);
				homeFragment.onShown();
			}
			break;
		case 1://我的学堂
			if (myClassFragment == null) {
				myClassFragment = new MyClassFragment();
				ft.add(R.id.fragment_container, myClassFragment);
			} else {
				ft.show(myClassFragment);
				myClassFragment.onShown();
			}
			break;
		case 2://订单列表
			if (orderFragment == null) {
				orderFragment = new OrderListFragment();
				ft.add(R.id.fragment_container, orderFragment);
			} else {
				ft.show(orderFragment);
				orderFragment.onShown();
			}
			break;
		case 3://用户中心
			if (userCenterFragment == null) {
				userCenterFragment = new UserCenterFragment();
				ft.add(R.id.fragment_container, userCenterFragment);
			} else {
				ft.show(userCenterFragment);
				userCenterFragment.onShown();
			}
			break;
		default:
			break;
		}
		// commit schedules the change, and the FragmentManager applies it asynchronously.
		ft.commit();
	}

	
	/**
	 * Required by HomeFragment.HomeFragmentListener. It does nothing here.
	 */
	@Override
	public void onUriSelected(Uri uri) {
	}

	/**
     * Intercept "Back" button: move the task to the back instead of
     * quitting the application.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity stays alive in the background, so returning to the app resumes on the same
        // tab.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
