/*
 * Shows the signed-in user's classes, loading pages through MyClassListLoader into MyClassAdapter.
 * When there is nothing to list, a login prompt or an empty state is shown instead. Each onStart
 * shows the loading view and refreshes. Order or account change events only set a flag, and the
 * refresh then runs on the next onShown or onResume. Pull-to-refresh stays off until the first
 * list result arrives, and pull-to-load-more follows the loader's hasMore.
 */
package cn.dordefen.myclass;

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

public class MyClassFragment extends BaseFragment implements RequestCallback, XListView.XListViewListener {
    private MyClassAdapter adapter;
    private MyClassListLoader loader;
    /**
     * Set by events and cleared once the deferred refresh runs, so several events before the
     * screen returns cause one reload.
     */
    private boolean needsRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        needsRefresh = false;

        loader = new MyClassListLoader(getActivity());
        loader.setListener(this);

        // Registering here and unregistering in onDestroy tie the event subscription to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ypmyclass, container, false);

        listView = (XListView) view.findViewById(R.id.myclass_list);
        adapter = new MyClassAdapter(getActivity());
        listView.setAdapter(adapter);

        ((XListView) listView).setXListViewListener(this);
        ((XListView) listView).setPullRefreshEnable(false);
        ((XListView) listView).setPullLoadEnable(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        // onRefresh checks login first, so a signed-out user gets the prompt instead of a request.
        onRefresh();
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage; only the two listed
     * types mark the list stale.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType().equals("NOTIFICATION_ORDER_CHANGED")
                || event.getType().equals("ACCOUNT_UPDATE_NOTIFICATION")
                ) {
            needsRefresh = true;
        }
    }

    private void showLoginPrompt() {
        showEmpty("登录学伴开启您的学习之旅吧~", null, R.drawable.ic_book, "一键登录");
    }

    @Override
    protected void onEmptyRetry() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // A logged-in user is sent to the first tab of the main activity found on the activity
            // stack; otherwise the login screen opens.
            YPMainActivity mainActivity = (YPMainActivity) ActivityStack.getInstance().findActivity(YPMainActivity.class);
            mainActivity.selectTab(0);
        } else {
            startActivity(new Intent(getActivity(), YPLoginActivity.class));
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        if (needsRefresh) {
            onRefresh();
            needsRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            onRefresh();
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
    public void onResult(boolean success, YPBaseModel model) {
        super.onResult(success, model);

        // The base class sees every result first; only the list loader's results update this
        // screen.
        if (model != loader) return;

        ((XListView) listView).setPullRefreshEnable(true);
        ((XListView) listView).stopRefresh();
        ((XListView) listView).stopLoadMore();

        // Undoes the GONE that onRefresh sets when the user is not logged in.
        listView.setVisibility(View.VISIBLE);

        if (success) {
            // An empty result leaves the adapter's previous rows and shows the empty state, whose
            // button is handled by onEmptyRetry.
            if (loader.rows.size() > 0) {
                adapter.setItems(loader.rows);

                if (loader.hasMore) {
                    ((XListView) listView).setPullLoadEnable(true);
                } else {
                    ((XListView) listView).setPullLoadEnable(false);
                }

            } else {
                showEmpty("还没有课程哦，快去寻找适合自己的课程吧", null, R.drawable.ic_review, "去看看");
            }
        } else {
            // 110000: the user is not logged in
            if (loader.responseCode == AppConstants.BASE_CODE) {
                showLoginPrompt();
            }
        }
    }


    @Override
    public void onRefresh() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // The loader ignores this call while one of its requests is running.
            loader.loadFirstPage();
        } else {
            showLoginPrompt();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // The loader returns without a request when its class list is empty or a request is
        // running.
        loader.loadMore();
    }

}
