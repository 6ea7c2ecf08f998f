/*
 * Lists the logged-in user's order lines and drives paging and refresh through OrderListModel.
 * onStart shows loading and calls onRefresh, which either asks the model for the first page or
 * shows a login prompt. The model reports back through onResult, which hands its list to
 * OrderListAdapter and enables load-more only while the model reports more pages. EventBus
 * order-change and account-update messages only set needsRefresh; the reload waits for onResume or
 * onShown. Row taps reach OrderItemClickListener, which reads orderAdapter directly.
 */
package cn.dordefen.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dordefen.R;
import cn.dordefen.base.BaseFragment;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AppConstants;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.ActivityStack;
import cn.dordefen.framework.RequestCallback;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.ui.XListView;
import cn.dordefen.usercenter.login.YPLoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Shows the orders of the logged-in user; shows a login prompt when no user
 * is logged in.
 */
public class OrderListFragment extends BaseFragment implements RequestCallback, XListView.XListViewListener {

	private boolean needsRefresh;
    private OrderListModel orderModel;
    OrderListAdapter orderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsRefresh = false;
		orderModel = new OrderListModel(getActivity());
		orderModel.setListener(this);
		// Registered for the fragment's whole lifetime and unregistered in onDestroy, so messages
		// still arrive while the view is not shown.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_yporder, container, false);
		listView = (XListView) v.findViewById(R.id.order_list);

		orderAdapter = new OrderListAdapter(getActivity());
		listView.setAdapter(orderAdapter);
		((XListView) listView).setXListViewListener(this);
		((XListView) listView).setPullRefreshEnable(false);
		((XListView) listView).setPullLoadEnable(false);
        
        // The adapter itself is the ListView's click listener, with OrderItemClickListener set as
        // its section-item listener.
        listView.setOnItemClickListener(orderAdapter);
        orderAdapter.setItemClickListener(new OrderItemClickListener(this));

		return v;
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so returning to the screen always reloads the first page or shows
        // the login prompt, whatever needsRefresh holds.
        showLoading();
        this.onRefresh();
    }
	
    private void showLoginPrompt() {
        showEmpty("登录学苑开启您的学习之旅吧~", null, R.drawable.ic_book,"一键登录");
    }
	
    @Override
    protected void onEmptyRetry()
    {
        if (AccountManager.getInstance().isLoggedIn())
        {
            // Relies on a YPMainActivity being on ActivityStack; tab 0 of that activity is
            // selected.
            YPMainActivity mainActivity = (YPMainActivity)ActivityStack.getInstance().findActivity(YPMainActivity.class);
            mainActivity.selectTab(0);
        } else
        {
            startActivity(new Intent(getActivity(), YPLoginActivity.class));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is consumed here or in onShown, whichever runs first.
        if (needsRefresh)
        {
            this.onRefresh();
            needsRefresh = false;
        }
    }

	// 更新通知
	public void onEventMainThread(EventMessage message) {
		// Both message types only mark the list stale, so a burst of messages causes a single
		// reload later.
		if (message.getType().equals("NOTIFICATION_ORDER_CHANGED")) {
			//订单更新
			needsRefresh = true;
		}else if(message.getType().equals("ACCOUNT_UPDATE_NOTIFICATION")){
			//账号更新
			needsRefresh = true;
		}
	}

    @Override
    public void onShown()
    {
        super.onShown();
        // Same check as onResume: whichever runs first after a message reloads, and the other then
        // sees false.
        if (needsRefresh)
        {
            this.onRefresh();
            needsRefresh = false;
        }
    }

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

    @Override
    public void onResult(boolean success, YPBaseModel basemodel)
    {
        super.onResult(success, basemodel);
        // Results from other models only reach super. For this model, any result turns
        // pull-to-refresh on, which onCreateView left off, and stops both spinners before success
        // is checked.
        if (basemodel == orderModel)
        {
            ((XListView)listView).setPullRefreshEnable(true);
            ((XListView)listView).stopRefresh();
            ((XListView)listView).stopLoadMore();
            listView.setVisibility(View.VISIBLE);
            if (success)
            {   
                if (orderModel.orderLines.size() > 0) {
                    // The adapter receives the model's own list object, so later appends by the
                    // model show through the same reference.
                    orderAdapter.setOrderLines(orderModel.orderLines);
                    // Load-more stays enabled only while the latest page reported hasMore.
                    if (orderModel.hasMore) {
                        ((XListView) listView).setPullLoadEnable(true);
                    } else {
                        ((XListView) listView).setPullLoadEnable(false);
                    }
                } else {
                    // The model emptied the list the adapter holds, and there is no more to load
                    orderAdapter.notifyDataSetChanged();
                    ((XListView) listView).setPullLoadEnable(false);
                    showEmpty("暂无订单，先去选择您感兴趣的课程吧", null, R.drawable.ic_review, "去看看");
                }
            }else if(orderModel.responseCode == AppConstants.BASE_CODE){
            	showLoginPrompt();
            }
        }
    }
	
    @Override
    public void onRefresh()
    {
    	// Without a login, no request is made and the list is hidden, so the login prompt is the
    	// only content.
    	if (AccountManager.getInstance().isLoggedIn()) {
    		orderModel.loadFirstPage();
		} else {
			showLoginPrompt();
			listView.setVisibility(View.GONE);
		}
    }
    
    @Override
    public void onLoadMore()
    {
        // Load-more is enabled only after a non-empty page with hasMore, and loadMore uses the
        // last held line as its cursor.
        orderModel.loadMore();
    }
}
