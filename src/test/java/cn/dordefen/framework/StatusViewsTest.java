/*
 * Tests of the shared loading and error overlay and of the swipe-back layout. status reads the
 * overlay message only while the overlay shows, so null means no overlay. Both failure tests stop
 * the stub server before the screen loads and wait for the failed text. They then start a new
 * server and tap the overlay's parent to retry, watching the text go through loading and back to
 * null. The last test closes a screen with the back arrow, then with a short swipe that snaps back
 * and a longer one that finishes it.
 */
package cn.dordefen.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.teacher.comment.YPCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatusViewsTest extends AppTestBase {

    @Test
    public void aFailedListShowsTheErrorAndATapRetries() {
        server.stop();
        final YPCommentActivity comments = comments("1");
        waitFor(() -> "加载失败".equals(status(comments)));
        View overlay = comments.findViewById(R.id.textViewMessage);
        // The overlay's parent and the list share one parent, so the overlay is placed over the
        // list inside the same container.
        assertSame(comments.findViewById(R.id.cm_listView).getParent(), ((View) overlay.getParent()).getParent());

        // The new server goes into the shared field, and the retry then reaches it.
        server = stubserver.ApiServer.start();
        ((View) overlay.getParent()).performClick();
        // This is read right after the click, before any idling, so the loading text and progress
        // bar must appear at once.
        assertEquals("加载中...", status(comments));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> status(comments) == null);
        assertTrue(((android.widget.ListView) comments.findViewById(R.id.cm_listView)).getAdapter().getCount() > 2);
    }

    @Test
    public void aFailedFragmentRetriesOnTap() {
        server.stop();
        final YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        waitFor(() -> "加载失败".equals(status(main)));
        // While the home tab has failed its first course button stays invisible; it turns visible
        // only after a successful retry.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_btn_1).getVisibility());

        server = stubserver.ApiServer.start();
        ((View) main.findViewById(R.id.textViewMessage).getParent()).performClick();
        assertEquals("加载中...", status(main));
        waitFor(() -> status(main) == null && main.findViewById(R.id.img_btn_1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theBackArrowAndARightSwipeCloseAScreen() {
        YPCommentActivity screen = comments("1");
        screen.findViewById(R.id.root_nav_back).performClick();
        assertTrue(screen.isFinishing());

        screen = comments("1");
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        int width = layout.getWidth();
        assertTrue(width > 0);
        // A quarter of the width is too short: the screen stays open and scrolls back to 0. Half
        // the width closes it. For example, a width of 480 gives drags of 120 and then 240 pixels.
        swipe(layout, width / 4);
        assertFalse(screen.isFinishing());
        assertEquals(0, layout.getScrollX());
        swipe(layout, width / 2);
        assertTrue(screen.isFinishing());
    }

    /** A slow drag from the left edge by dx, released, then the slide animation run. */
    private static void swipe(View layout, int dx) {
        // All events share the down time t, and their event times spread over two seconds, so the
        // drag is slow rather than a fling.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        // The first move, from x 5 to x 45, starts the drag at the left edge before the measured
        // dx is added on the next move.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 45, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 45 + dx, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 45 + dx, 300, 0));
        // Idling lets the slide or snap-back animation finish before the caller checks the result.
        idleFor(1000);
    }

    /** The comment screen as the teacher detail opens it. */
    private static YPCommentActivity comments(String courseId) {
        return start(YPCommentActivity.class, "course_id", courseId, "teacher_id", "1001");
    }

    /** The text of the status overlay shown, or null when none shows. */
    private static String status(Activity screen) {
        TextView message = (TextView) screen.findViewById(R.id.textViewMessage);
        // isShown is false when the view or any ancestor is not visible, so a hidden overlay
        // counts as none.
        return message == null || !message.isShown() ? null : message.getText().toString();
    }
}
