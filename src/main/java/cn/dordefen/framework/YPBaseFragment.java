/*
 * Base fragment that shows loading, empty and error states through one LoadingHelper and acts as a
 * model's RequestCallback. onAttach must run first: it creates statusView and routes the empty and
 * error retry clicks back to onEmptyRetry and onErrorRetry, which do nothing here. Each show
 * method first picks a container, preferring statusLayout and otherwise the list view's
 * RelativeLayout parent. onResult clears whatever state is showing.
 */
package cn.dordefen.framework;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;

public class YPBaseFragment extends Fragment implements RequestCallback {

    private SwipeBackHelper statusHelper;
    protected ListView listView;
    /**
     * Created in onAttach; every show and hide method dereferences it, so none of them may be
     * called before the fragment is attached.
     */
    protected LoadingHelper statusView;
    /**
     * Preferred container for the status overlay; when null, the list view's parent is used, but
     * only if it is a RelativeLayout.
     */
    protected RelativeLayout statusLayout;

    protected void onErrorRetry() {
    }

    protected void onEmptyRetry() {
    }

    public void showLoading() {
        showLoadingMessage("加载中...");
    }

    public void showLoadingMessage(String message) {
        if (statusLayout != null) {
            statusView.setContainer(statusLayout);
        }
        else if (listView != null
                && listView.getParent() != null
                && listView.getParent() instanceof RelativeLayout) {
            // If neither container applies, the helper keeps whatever container it was given
            // earlier.
            statusView.setContainer((RelativeLayout) listView.getParent());
        }
        statusView.setLoadingText(message);
        statusView.showLoading();
    }

    public void hideLoading() {
        statusView.hide();
    }

    public void showEmpty(String message, String detailMessage, int iconId, String buttonText) {
        if (statusLayout != null) {
            statusView.setContainer(statusLayout);
        }
        else if (listView != null
                && listView.getParent() != null
                && listView.getParent() instanceof RelativeLayout) {
            statusView.setContainer((RelativeLayout) listView.getParent());
        }
        // A null buttonText hides the button; a non-null one sets the button's label and makes it
        // visible at the end of this method.
        if (buttonText == null) {
            statusView.setButtonVisible(false);
        }

        statusView.setMessageText(message);
        statusView.showMessage();

        // Zero means no icon was chosen, so the default review drawable is used; showNoContent
        // relies on this by passing 0.
        if (iconId == 0) {
            iconId = R.drawable.ic_review;
        }

        TextView textViewMessage = (TextView) statusView.getContentView().findViewById(R.id.textViewMessage);
        Drawable topDrawable = getResources().getDrawable(iconId); // 取得图片
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        textViewMessage.setCompoundDrawables(null, topDrawable, null, null);

        if (buttonText != null) {
            Button button = (Button) statusView.getContentView().findViewById(R.id.buttonEmpty);
            button.setText(buttonText);
            statusView.setButtonVisible(true);
        }
    }

    public void showNoContent() {
        showEmpty("没有内容了", null, 0, null);
    }

    public void hideEmpty() {
        statusView.hide();
    }

    public void showError(String errorMessage) {
        if (statusLayout != null) {
            statusView.setContainer(statusLayout);
        }
        else if (listView != null
                && listView.getParent() != null
                && listView.getParent() instanceof RelativeLayout) {
            statusView.setContainer((RelativeLayout) listView.getParent());
        }

        statusView.setErrorText(errorMessage);
        statusView.showError();
    }

    public void showLoadFailed() {
        showError("加载失败");
    }

    public void hideError() {
        statusView.hide();
    }

    @Override
    public void onResult(boolean isSuccess, YPBaseModel model) {
        // All three hide calls reach the same statusView.hide(), so any visible state is cleared
        // whether the request succeeded or not; an override that skips super leaves the overlay
        // showing.
        hideLoading();
        hideEmpty();
        hideError();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        statusView = new LoadingHelper(getActivity());
        statusView.setOnEmptyClickListener(new EmptyRetryClickListener(this));
        statusView.setOnErrorClickListener(new ErrorRetryClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
