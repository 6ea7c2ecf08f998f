/*
 * A shared base activity: onCreate registers the activity in ActivityStack, locks portrait,
 * installs a custom title bar when an action bar exists, and builds the swipe-back and loading
 * helpers that the later methods depend on. The show and hide methods all drive one LoadingHelper
 * overlay. Before showing, each points the overlay at contentLayout or, failing that, at
 * listView's RelativeLayout parent; neither field is assigned in this class. onResult clears the
 * overlay after a request, and findViewById falls back to the swipe helper so views it holds are
 * still found.
 */
package cn.dordefen.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;

import com.umeng.analytics.MobclickAgent;

/**
 * <b>介绍:</b>
 * <p/>
 * <pre>
 * framework的基类，所有需要framework的Activity都继承这个类，可以自己进行扩展。
 * </pre>
 * <p/>
 * <b>使用示例:</b>
 * <p/>
 * <pre>
 * class XXXActivity extends YPBaseActivity{
 *
 * }
 * </pre>
 */
public class YPBaseActivity extends Activity implements SwipeBackable, RequestCallback {
    /**
     * These stay null when getActionBar returns null, which is why setTitle and addRightView check
     * them before use.
     */
    protected TextView titleView;
    protected LinearLayout rightLayout;

    protected LoadingHelper loadingHelper;
    protected ListView listView;
    protected RelativeLayout contentLayout;

    private SwipeBackHelper swipeBackHelper;

    protected void initViews() {
    }

    protected void initData() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy, so the stack holds an activity from creation
        // until destruction.
        ActivityStack.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // 只采用竖屏模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置自定义标题栏
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.titlebar);
            // These lookups go through the findViewById override below; swipeBackHelper is still
            // null here, so only the window's own views are searched.
            titleView = (TextView) findViewById(R.id.root_nav_title);
            rightLayout = (LinearLayout) findViewById(R.id.root_nav_right);
            titleView.setText(getTitle());
            // 给Back图标添加点击事件
            ImageView backImageView = (ImageView) findViewById(R.id.root_nav_back);
            backImageView.setOnClickListener(new BackClickListener(this));
        }

        // getSwipeBackLayout, setSwipeEnabled, finishWithAnimation and onPostCreate dereference
        // this helper without a null check, so none of them may run before onCreate.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();

        //进度框
        loadingHelper = new LoadingHelper(this);
        // This listener only holds until the first showError call, which replaces it with
        // ActivityShowErrorClickListener.
        loadingHelper.setOnErrorClickListener(new ActivityInitialErrorClickListener(this));
        loadingHelper.setCancelable(false);
        loadingHelper.setOnEmptyClickListener(new ActivityLoadClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so a subclass's setContentView has already happened
        // when the helper finishes its setup.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume report is matched by the onPause report below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // The null check matters because onCreate calls findViewById before the helper exists.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }


    @Override
    public void finishWithAnimation() {
        SwipeBackUtil.makeTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void addRightView(View view) {
        // A missing title bar or a null view is ignored silently rather than throwing.
        if (rightLayout != null && view != null) {
            rightLayout.addView(view);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        //设置标题栏用的TextView标题。
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showDefaultLoading() {
        showLoading("\u52a0\u8f7d\u4e2d...");
    }

    /**
     * contentLayout wins; otherwise listView's parent is used only if it is a RelativeLayout, and
     * if neither applies the helper keeps whatever container it was given last.
     */
    public void showLoading(String msg) {
        if (contentLayout != null) {
            loadingHelper.setContainer(contentLayout);
        } else {
            //如果使用了ListView,使用ListView的Content。
            if (listView != null && listView.getParent() != null && listView.getParent() instanceof RelativeLayout) {
                loadingHelper.setContainer((RelativeLayout) listView.getParent());
            }
        }

        loadingHelper.setLoadingText(msg);
        loadingHelper.showLoading();
    }

    public void hideLoading() {
        loadingHelper.hide();
    }

    /**
     * For example, with msg null only the title shows; with a button only its text is copied, so
     * the passed Button's own click listener is never used.
     */
    public void showMessage(String title, String msg, int resource_id, Button btn) {
        if (contentLayout != null) {
            loadingHelper.setContainer(contentLayout);
        } else {
            //如果使用了ListView,使用ListView的Content。
            if (listView != null && listView.getParent() != null && listView.getParent() instanceof RelativeLayout) {
                loadingHelper.setContainer((RelativeLayout) listView.getParent());
            }
        }
        // The message goes on a line under the title. A button lends its text to the overlay's
        // own, whose tap calls initData.
        loadingHelper.setMessageText(msg == null ? title : title + "\n" + msg);
        loadingHelper.setButtonVisible(btn != null);
        if (btn != null) {
            ((Button) loadingHelper.getContentView().findViewById(R.id.buttonEmpty)).setText(btn.getText());
        }
        loadingHelper.showMessage();

        // A resource id of zero or less skips the icon; it is set after showMessage so it lands on
        // the overlay's message TextView.
        if (resource_id > 0) {
            TextView textviewMessage = (TextView) loadingHelper.getContentView().findViewById(R.id.textViewMessage);
            Drawable drawable = getResources().getDrawable(resource_id);
            // setCompoundDrawables draws nothing useful without explicit bounds, so the drawable
            // is sized to its own minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textviewMessage.setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void showMessageWithIcon(String title, String msg, int resource_id) {
        showMessage(title, msg, resource_id, null);
    }

    public void showMessageWithButton(String msg, int resource_id, Button btn) {
        // The text is passed as the title with a null message, so it shows as a single line.
        showMessage(msg, null, resource_id, btn);
    }

    public void showEmpty(){
        showMessage("\u6ca1\u6709\u5185\u5bb9\u4e86",null,0,null);
    }

    public void hideEmpty(){
        // Same call as hideLoading and hideError, so any of the three clears whatever state the
        // overlay is in.
        loadingHelper.hide();
    }

    public void showError(String msg) {
        if (contentLayout != null) {
            loadingHelper.setContainer(contentLayout);
        } else {
            //如果使用了ListView,使用ListView的Content。
            if (listView != null && listView.getParent() != null && listView.getParent() instanceof RelativeLayout) {
                loadingHelper.setContainer((RelativeLayout) listView.getParent());
            }
        }

        loadingHelper.setErrorText(msg);
        // The onCreate error listener is replaced here, so from now on error clicks always go to
        // ActivityShowErrorClickListener.
        loadingHelper.setOnErrorClickListener(new ActivityShowErrorClickListener(this));
        loadingHelper.showError();
    }

    public void showLoadFailed() {
        showError("\u52a0\u8f7d\u5931\u8d25");
    }

    public void hideError() {
        loadingHelper.hide();
    }

    @Override
    public void onResult(boolean result, YPBaseModel model) {
        // 发出请求结束和成功的时候 关闭loading进度框
        //保证不管成功和失败，都消灭Loading和Error和EmptyView
        hideLoading();
        // All three calls reduce to loadingHelper.hide(); result and model are not read here, and
        // a subclass override that skips super leaves the overlay showing.
        hideEmpty();
        hideError();
    }
}
