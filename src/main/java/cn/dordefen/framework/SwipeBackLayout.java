/*
 * Swipe-to-close container driven by touch interception. trackMove is shared by
 * onInterceptTouchEvent and onTouchEvent: it records the down point, decides when an edge drag
 * begins and picks the target on release. slideTo then runs a Scroller through scrollStep, which
 * moves the content on each animation frame and, when asked, finishes the activity at the end. The
 * content moves because this layout's scroll x becomes negative, which shifts the children right
 * while the transparent window shows what lies behind.
 */
package cn.dordefen.framework;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Holds an activity's content. A drag from the left edge moves the content with the finger;
 * released past a third of the width or flung, the content slides out and the activity finishes,
 * else it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Both values are in dp and converted to pixels in the constructor: the width of the left-edge
     * touch zone, and the rightward release speed per second that closes the screen whatever the
     * distance.
     */
    private static final int EDGE_SIZE_DP = 20;
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final Activity activity;
    private final Scroller scroller;
    private final int touchSlop;
    private final int edgeSize;
    private final int minFlingVelocity;
    /**
     * Obtained on the first event of a gesture, then recycled and nulled at its up or cancel.
     */
    private VelocityTracker velocityTracker;

    private boolean enableGesture = true;
    /**
     * tracking means the gesture began inside the edge zone. dragging means it has since moved
     * right past the slop, more sideways than vertical, and the content follows. While finishing
     * is set, all touches get the default handling.
     */
    private boolean tracking;
    private boolean dragging;
    private boolean finishing;
    private float downX;
    private float downY;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller by elapsed time; while it is still
            // running, the runnable reposts itself once per frame.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            } else if (finishing) {
                // Reached only after a slide that ended with finishing set.
                // overridePendingTransition(0, 0) drops the system close animation, since the
                // content is already off screen.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    };

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        scroller = new Scroller(activity);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // Rounded to the nearest pixel: at density 2.625, 20 dp gives 52.5 + 0.5, which becomes 53
        // px.
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        // Truncated rather than rounded: at density 2.625, 400 dp/s becomes 1050 px/s.
        minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Slides the content out to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        // A scroll x of minus the width moves the content one full width to the right.
        slideTo(-getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a closing slide the gesture is ignored, so a new touch cannot pull the content
        // back.
        if (!enableGesture || finishing) {
            return false;
        }
        trackMove(ev);
        // Children receive events until a drag is recognized; from then on this layout takes the
        // rest of the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || finishing) {
            return super.onTouchEvent(ev);
        }
        trackMove(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The content follows the finger only to the right. With downX reset to 50 and the
            // finger at 170, scroll x is -120, so the content shifts 120 px; moving left of downX
            // clamps the offset to 0.
            scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
        }
        // Returning true for a down in the edge zone keeps the rest of the gesture coming here
        // when no child took it.
        return tracking || dragging;
    }

    private void trackMove(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Only a down within edgeSize of the left edge can start a drag: with edgeSize 53,
                // a down at x 30 is tracked and one at x 80 is not.
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move must go right past the system touch slop and be more horizontal than
                // vertical, so vertical scrolling in the children still works. downX is then moved
                // to this point so the content starts from zero instead of jumping by the slop.
                if (tracking && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    // The content follows the finger from here on.
                    dragging = true;
                    downX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    int offset = -getScrollX();
                    // A cancel always slides back. An up closes past a third of the width or on a
                    // fast enough rightward fling: with width 1080, a release at 400 px closes
                    // because 400 > 360, while a slow release at 300 px slides back.
                    boolean out = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > getWidth() / 3 || velocityTracker.getXVelocity() > minFlingVelocity);
                    slideTo(out ? -getWidth() : 0, out);
                }
                tracking = false;
                dragging = false;
                // Recycled on every up or cancel, dragging or not, so the next gesture obtains a
                // new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
    }

    private void slideTo(int x, boolean finish) {
        // Setting finishing before the animation also blocks touches during a closing slide; a
        // slide back clears it.
        finishing = finish;
        // Any pending frame is dropped and the running scroll aborted, so only one slide animates
        // at a time, and it starts from the current position.
        removeCallbacks(scrollStep);
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postOnAnimation(scrollStep);
    }
}
