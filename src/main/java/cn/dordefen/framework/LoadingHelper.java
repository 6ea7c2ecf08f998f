/*
 * Status overlay for a screen. One inflated view is reused for the loading, message and error
 * states; show() sets it up and attaches it over a RelativeLayout container. The state field
 * records which state is showing, and the overlay's own click handler reads it to route taps: in
 * the error state to the retry listener, in the loading state to hide() when cancelable, and
 * otherwise nowhere. The texts and the container are read at each show call, so they must be set
 * before it.
 */
package cn.dordefen.framework;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;

/**
 * One overlay for the loading, message (empty) and error states, added over the container as a
 * MATCH_PARENT child. hide() takes away whichever state shows; without a container nothing shows.
 */
public class LoadingHelper implements View.OnClickListener {
    /**
     * STATE_NONE also marks the overlay as hidden after hide().
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_MESSAGE = 2;
    private static final int STATE_ERROR = 3;

    /**
     * Inflated once without a parent, so the same view moves between containers instead of being
     * rebuilt.
     */
    private final View contentView;
    private final ProgressBar progressBar;
    private final TextView textViewMessage;
    private final Button buttonEmpty;

    /**
     * May change at any time; the next show moves the overlay into the new container.
     */
    private RelativeLayout container;
    private String loadingText;
    private String messageText;
    private String errorText;
    private View.OnClickListener onErrorClickListener;
    /**
     * Read only when a tap arrives in the loading state.
     */
    private boolean cancelable;
    private int state = STATE_NONE;

    public LoadingHelper(Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.loading_status, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        textViewMessage = (TextView) contentView.findViewById(R.id.textViewMessage);
        buttonEmpty = (Button) contentView.findViewById(R.id.buttonEmpty);
        // The overlay is clickable across its whole area, so taps never reach the views underneath
        // it.
        contentView.setOnClickListener(this);
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public void setErrorText(String text) {
        errorText = text;
    }

    /**
     * Each show reads its text at the moment of the call, so the matching setter must run first.
     */
    public void showLoading() {
        show(STATE_LOADING, loadingText);
    }

    public void showMessage() {
        show(STATE_MESSAGE, messageText);
    }

    public void showError() {
        show(STATE_ERROR, errorText);
    }

    /**
     * Resetting state makes later taps on a detached overlay do nothing; the texts and listeners
     * are kept for the next show.
     */
    public void hide() {
        state = STATE_NONE;
        removeFromParent();
    }

    /**
     * The message state's view; it holds textViewMessage and buttonEmpty.
     */
    public View getContentView() {
        return contentView;
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        onErrorClickListener = listener;
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        // Bound to the button itself, so the state is not checked; show hides the button in every
        // state except the message state.
        buttonEmpty.setOnClickListener(listener);
    }

    /**
     * false: the loading state swallows taps; true: a tap hides it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setButtonVisible(boolean visible) {
        // Lasts only until the next showLoading or showError, both of which hide the button;
        // showMessage leaves it as set.
        buttonEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // An error tap passes the overlay itself to the retry listener as the clicked view; taps
        // in the message state do nothing here.
        if (state == STATE_ERROR) {
            if (onErrorClickListener != null) {
                onErrorClickListener.onClick(v);
            }
        } else if (state == STATE_LOADING && cancelable) {
            hide();
        }
    }

    private void show(int newState, String text) {
        state = newState;
        // Only the loading state shows the spinner.
        progressBar.setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (newState != STATE_MESSAGE) {
            buttonEmpty.setVisibility(View.GONE);
        }
        // An icon is only put above the text by the message callers, after showMessage.
        textViewMessage.setCompoundDrawables(null, null, null, null);
        // A null text shows as empty, for example when showError runs before setErrorText.
        textViewMessage.setText(text);
        // The view is not re-added when it is already in the container, so a switch such as
        // loading to error in one container changes the overlay in place.
        if (contentView.getParent() != container) {
            removeFromParent();
            // With a null container the overlay is only detached: state still changes, but nothing
            // shows and no tap can arrive.
            if (container != null) {
                container.addView(contentView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void removeFromParent() {
        // Detaches from any parent, not only container, because a view can have one parent and
        // addView would throw otherwise.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
