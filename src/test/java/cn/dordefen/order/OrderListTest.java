/*
 * Tests the orders tab of the main screen. It covers an unpaid line's row and the screens its row,
 * teacher area and action button open, the logged-out and empty states, footer paging,
 * pull-to-refresh, and reloads after an order-changed event or an account change. at computes
 * lesson times in epoch seconds, so the expected time text is formatted from the same value the
 * server holds. openOrdersTab shows the tab, rows counts order rows from the adapter, and row
 * returns the view at an adapter position after layout. Orders are created on the server before
 * the tab loads or between refreshes, and every check waits for the list to reach its state.
 */
package cn.dordefen.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAccount;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.ui.XListView;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

public class OrderListTest extends AppTestBase {

    /** Epoch seconds of the given day from today at the hour. */
    public static long at(int day, int hour) {
        // Uses the system default zone, like the SimpleDateFormat in the assertions; for example,
        // at(10, 9) is 09:00 ten days from today.
        return LocalDate.now().plusDays(day).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static XListView openOrdersTab(YPMainActivity main) {
        main.findViewById(R.id.tab_order).performClick();
        // Idling runs the tab switch before order_list is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (XListView) main.findViewById(R.id.order_list);
    }

    /** Order rows (without header, footer and spacers) after laying the list out. */
    static int rows(XListView list) {
        // The adapter holds the header, n rows, a spacer between each pair of rows, and the
        // footer, so the count is 2n+1; with 10 rows it is 21, and (21-1)/2 gives 10. Row k sits
        // at position 2k-1.
        return (list.getAdapter().getCount() - 1) / 2;
    }

    static View row(XListView list, int position) {
        layout(list, 4000);
        // A ListView only holds views for its visible positions, so the child index is the
        // position minus the first visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void ordersTabShowsLinesAndOpensDetailTeacherAndAction() {
        YPAccount a = login("13970000001");
        long start = at(10, 9);
        JSONObject o = order(a, start);
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        final XListView list = openOrdersTab(main);
        // A count of 3 is the header, the one order row and the footer.
        waitFor(() -> list.getAdapter().getCount() == 3);

        View row = row(list, 1);
        List<String> t = texts(row);
        assertTrue(t.toString(), t.contains("待付款"));
        assertTrue(t.toString(), t.contains("Emma Wilson"));
        assertTrue(t.toString(), t.contains("少儿英语-自然拼读"));
        assertTrue(t.toString(), t.contains("上课时间：" + new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(start * 1000))));
        assertTrue(t.toString(), t.contains("上课地点：AddrX"));
        // An unpaid line shows the amount due, ￥180 for one hour.
        assertTrue(t.toString(), t.contains("共1小时 应付 ￥180"));
        assertTrue(t.toString(), t.contains("立即付款"));

        // Clicking the row opens the detail with orderId and orderLineId extras.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(YPOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(o.optString("order_id"), detail.getStringExtra("orderId"));
        assertEquals(o.optString("order_line_id"), detail.getStringExtra("orderLineId"));

        row.findViewById(R.id.item_order_list_item_teacher).performClick();
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(YPTeacherForCourseActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1001", teacher.getStringExtra("teacher_id"));

        // For an unpaid line, the row button goes straight to the pay screen with orderLineId.
        row.findViewById(R.id.item_order_list_item_button).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(YPOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(o.optString("order_line_id"), pay.getStringExtra("orderLineId"));
    }

    @Test
    public void loggedOutPromptsLoginThenAccountChangeReloadsToEmptyWhichLeadsHome() {
        final YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        XListView list = openOrdersTab(main);
        View root = (View) list.getParent();
        assertTrue(texts(root).toString(), texts(root).contains("一键登录"));
        // Logged out, the list itself is GONE and its parent shows the 一键登录 empty state instead.
        assertEquals(View.GONE, list.getVisibility());
        root.findViewById(R.id.buttonEmpty).performClick();
        assertEquals(YPLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13970000002");
        // Leaving the tab and coming back reloads it for the new account, which has no orders, so
        // the 去看看 empty state appears.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> texts(root).contains("去看看"));
        root.findViewById(R.id.buttonEmpty).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 去看看 switches to the home tab, so every fragment but HomeFragment must be hidden.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), !(f instanceof cn.dordefen.home.HomeFragment), f.isHidden());
        }
    }

    @Test
    public void loadMorePullToRefreshAndOrderChangedReload() {
        YPAccount a = login("13970000003");
        for (int i = 0; i < 11; i++) {
            order(a, at(10 + i, 9));
        }
        ActivityController<YPMainActivity> c = Robolectric.buildActivity(YPMainActivity.class).setup();
        final XListView list = openOrdersTab(c.get());
        // Eleven orders exist, but the first page holds ten.
        waitFor(() -> rows(list) == 10);

        // the footer's 查看更多 loads the next page after the last line
        HeaderViewListAdapter ha = (HeaderViewListAdapter) list.getAdapter();
        // getView at the last position returns a wrapper around the footer; its child 0 is the
        // footer with 查看更多.
        View footer = ((ViewGroup) ha.getView(ha.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitFor(() -> rows(list) == 11);
        // After the eleventh row there is nothing more to load, so the footer hides.
        assertEquals(View.GONE, footer.getVisibility());
        // Row 11 sits at position 2*11-1 = 21.
        assertTrue(texts(row(list, 21)).contains("上课地点：AddrX"));

        // pull down past the header height and let go: the first page again, with the new line
        JSONObject latest = order(a, at(30, 9));
        // Laying out with the first row on top makes the drag start at the top of the list.
        row(list, 1);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving from y 100 to y 400 drags 300 px down, past the header height, so letting go
        // refreshes the first page.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh loads the first page again, ten rows, with the new line created above as row
        // 1.
        waitFor(() -> rows(list) == 10 && texts(row(list, 1)).contains("上课时间："
                + new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(at(30, 9) * 1000))));

        // a cancel elsewhere: ORDER_CHANGED marks the list, which reloads on resume
        c.pause();
        call(a, "c/o/cancelOrderLine", "order_id=" + latest.optString("order_id") + "&order_line_id=" + latest.optString("order_line_id"));
        // The event is posted while the screen is paused; the reload waits for resume.
        EventBus.getDefault().post(new EventMessage("NOTIFICATION_ORDER_CHANGED", latest.optString("order_id")));
        c.resume();
        waitFor(() -> texts(row(list, 1)).contains("已取消"));

        // the next account has no orders, so none are left to load either
        AccountManager.getInstance().clearAccount();
        login("13970000004");
        c.get().findViewById(R.id.tab_home).performClick();
        openOrdersTab(c.get());
        waitFor(() -> texts((View) list.getParent()).contains("去看看"));
        // The new account's first page is empty, so the footer stays hidden.
        assertEquals(View.GONE, footer.getVisibility());
    }
}
