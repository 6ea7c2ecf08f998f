/*
 * Adds a header and a footer, built in code, to a ListView and drives them from onTouchEvent.
 * Dragging down at the top grows the header, and releasing it taller than headerHeight starts a
 * refresh. Dragging up with the last row visible, or tapping the footer, starts a load. The
 * refreshing and loading flags keep each action from starting twice until the owner calls
 * stopRefresh or stopLoadMore.
 */
package cn.dordefen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (header) and load-more (footer). Both are added not selectable,
 * so the header counts in getHeaderViewsCount() but never reaches onItemClick.
 */
public class XListView extends ListView {

    /**
     * Implemented by the screen. Each callback fires once per start, and the screen must answer it
     * with stopRefresh or stopLoadMore.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Hint texts shown in the header and footer for each phase.
     */
    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_REFRESHING = "刷新中";
    private static final String HINT_MORE = "查看更多";
    private static final String HINT_LOADING = "加载中";

    private XListViewListener listener;

    private RelativeLayout headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * 60 dp, for example 180 px at density 3. It is the refresh threshold, the height the header
     * keeps while refreshing, and the footer's fixed height.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private RelativeLayout footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;

    /**
     * The two enable flags switch each feature on or off; refreshing and loading stay set while a
     * callback's work runs.
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 marks that no move is being tracked, which is the case after an up or cancel; a move that
     * finds -1 starts measuring from itself.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerHint = new TextView(context);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerContent = new RelativeLayout(context);
        // The header content starts at height 0, so it stays hidden until pulled.
        LinearLayout headerView = wrap(context, headerContent, headerHint, headerProgress, 0);
        headerHint.setText(HINT_PULL);
        // Added in init, before any adapter is set, as older ListView versions require for
        // headers.
        addHeaderView(headerView, null, false);

        footerHint = new TextView(context);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerContent = new RelativeLayout(context);
        footerView = wrap(context, footerContent, footerHint, footerProgress, headerHeight);
        footerHint.setText(HINT_MORE);
        // Tapping the footer starts a load just as a swipe does, under the same guards.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * A LinearLayout root holding content: the hint centred, an invisible progress bar left of it.
     */
    private static LinearLayout wrap(Context context, RelativeLayout content, TextView hint, ProgressBar progress, int height) {
        // The hint needs an id so that the progress bar can sit LEFT_OF it.
        hint.setId(View.generateViewId());
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(hint, hintParams);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.LEFT_OF, hint.getId());
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progress.setVisibility(View.INVISIBLE);
        content.addView(progress, progressParams);
        LinearLayout root = new LinearLayout(context);
        // These LayoutParams hold the content's height, which setHeaderHeight later changes for
        // the header.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added on the first setAdapter only, so later adapter changes keep a single
        // footer.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While a refresh runs, the header stays until stopRefresh collapses it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * Shows (idle) or hides the footer.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Also resets any running load, so the footer shows its idle text.
        stopLoadMore();
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(HINT_PULL);
        headerProgress.setVisibility(View.INVISIBLE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(HINT_MORE);
        footerProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses screen coordinates, and each move is measured from the previous move rather
                // than from the down.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visible = headerContent.getLayoutParams().height;
                // The header grows only while the first row is visible and the finger either pulls
                // down or the header already shows. Moves are damped by 1.8, so a 90 px finger
                // move adds 50 px of header.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight(Math.max(0, visible + (int) (deltaY / 1.8f)));
                    // Keeps the list pinned at the top while the header grows, instead of letting
                    // the list scroll.
                    setSelection(0);
                } else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing) {
                    // A release above the threshold refreshes: with headerHeight 180, a header
                    // pulled to 200 refreshes and one at 150 collapses. A cancel always collapses.
                    if (pullRefreshEnable && ev.getActionMasked() == MotionEvent.ACTION_UP
                            && headerContent.getLayoutParams().height > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The base ListView still receives every event, so scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // The header is held at exactly the threshold height while refreshing.
        setHeaderHeight(headerHeight);
        headerHint.setText(HINT_REFRESHING);
        headerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks a second load while one runs, and any load while the footer is disabled.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerHint.setText(HINT_LOADING);
        footerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // Skips the relayout when the height is unchanged, since every move calls this.
        if (params.height != height) {
            params.height = height;
            headerContent.setLayoutParams(params);
        }
    }
}
