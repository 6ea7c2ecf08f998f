/*
 * Tests the my-class tab, which lists the user's booked class lines. Data is seeded through the
 * stub API before the tab opens. book creates a line a given number of hours back, orderOf finds
 * its order, server.markPaid marks it paid and cancelOrderLine cancels it. myClassTab builds the
 * main activity and switches to the tab. list lays the list out very tall so that every row has a
 * view. The tests cover the logged-out and empty states, row expansion, the intents of the line
 * buttons, cancelled lines, paging with load more, and pull to refresh.
 */
package cn.dordefen.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.YPAccount;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.OrderListTest;
import cn.dordefen.order.YPOrderLineEntity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.order.rate.YPRateActivity;
import cn.dordefen.order.timepicker.YPTimePickerActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyClassTest extends AppTestBase {

    /** Books a class h hours back (in the order orderId when not null); returns the line id. */
    static String book(YPAccount a, String orderId, int h) throws Exception {
        // A null orderId starts a new order; otherwise the line is added to that order. The
        // response's order_line_id names the new line.
        return order(a, hoursAgo(h), orderId).getString("order_line_id");
    }

    static String orderOf(YPAccount a, String lineId) throws Exception {
        return call(a, "c/o/orderDetailInfo", "order_line_id=" + lineId).getString("order_id");
    }

    private static YPMainActivity myClassTab() {
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_myclass).performClick();
        // Draining the main looper runs the tab switch before the caller looks at the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static ListView list(YPMainActivity main) {
        // A height of 20000 makes every row get a child view, so texts and find see all of them.
        return layout((ListView) main.findViewById(R.id.myclass_list), 20000);
    }

    @Test
    public void loggedOutAsksToLogInAndNoClassesLeadsHome() throws Exception {
        final YPMainActivity main = myClassTab();
        View root = main.findViewById(R.id.myclass_list).getRootView();
        assertTrue(texts(root).contains("登录学伴开启您的学习之旅吧~"));
        find(root, "一键登录").performClick();
        assertEquals(YPLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13908000001");
        // The tab is left and opened again so it reads the new login state and shows the empty
        // state.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_myclass).performClick();
        waitFor(() -> find(main.findViewById(R.id.myclass_list).getRootView(), "去看看") != null);
        assertTrue(texts(root).contains("还没有课程哦，快去寻找适合自己的课程吧"));
        find(root, "去看看").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The 去看看 button switches away from the class tab, so its list is no longer shown.
        assertFalse(main.findViewById(R.id.myclass_list).isShown());
    }

    @Test
    public void classRowExpandsToEveryLineAndItsButtonsOpenTheirScreens() throws Exception {
        YPAccount a = login("13908000002");
        // The first line is 50 hours back and paid. The second is 26 hours back, in the same
        // order, and also paid. The collapsed row shows only the later line, 第2次课, and 第1次课
        // appears only after expanding.
        String first = book(a, null, 50);
        server.markPaid(first);
        String order = orderOf(a, first);
        String second = book(a, order, 26);
        server.markPaid(second);

        final YPMainActivity main = myClassTab();
        waitFor(() -> texts(list(main)).contains("第2次课"));
        ListView list = list(main);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("少儿英语-自然拼读") && shown.contains("待评价") && !shown.contains("第1次课"));
        assertTrue(shown.contains("上课老师：Emma Wilson") && shown.contains("12"));
        assertEquals(16, ((ProgressBar) list.findViewById(R.id.item_myclass_progress)).getProgress());
        // Drawables are compared by the resource id they were created from, because each
        // getDrawable call returns a new object.
        assertEquals(shadowOf(main.getResources().getDrawable(R.drawable.ic_march)).getCreatedFromResId(),
                shadowOf(((ImageView) list.findViewById(R.id.item_myclass_status_img)).getDrawable()).getCreatedFromResId());

        ((View) find(list, "查看更多").getParent()).performClick();
        waitFor(() -> texts(list(main)).contains("第1次课"));
        assertTrue(texts(list(main)).contains("收起"));
        ((View) find(list(main), "收起").getParent()).performClick();
        assertFalse(texts(list(main)).contains("第1次课"));

        ((View) find(list(main), "第2次课").getParent().getParent()).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(YPOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order, detail.getStringExtra("orderId"));
        assertEquals(second, detail.getStringExtra("orderLineId"));

        find(list(main), "评价老师").performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(YPRateActivity.class.getName(), rate.getComponent().getClassName());
        YPOrderLineEntity line = (YPOrderLineEntity) rate.getSerializableExtra("orderLineEntity");
        assertEquals("Emma Wilson", line.teacher.name);
        assertEquals("101", line.sub_course_info.id);

        find(list(main), "继续约课").performClick();
        Intent renew = shadowOf(main).getNextStartedActivity();
        assertEquals(YPTimePickerActivity.class.getName(), renew.getComponent().getClassName());
        // The time picker mode comes from the type extra: 1 here to continue booking, 3 to change
        // a time and 2 to rebook.
        assertEquals(1, renew.getIntExtra("type", 0));
        assertEquals(order, renew.getStringExtra("orderId"));
    }

    @Test
    public void lineButtonsPayForOrChangeTheTimeOfTheirLine() throws Exception {
        YPAccount a = login("13908000005");
        // coming classes at 22:00, clear of the teacher's busy hours whatever the time of day
        String paid = order(a, OrderListTest.at(2, 22)).getString("order_line_id");
        server.markPaid(paid);
        String unpaid = order(a, OrderListTest.at(3, 22)).getString("order_line_id");
        final YPMainActivity main = myClassTab();
        waitFor(() -> find(list(main), "立即付款") != null);
        find(list(main), "立即付款").performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(YPOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // Both extras are joined into one string so that a single assertion checks both.
        assertEquals(orderOf(a, unpaid) + " " + unpaid, pay.getStringExtra("orderId") + " " + pay.getStringExtra("orderLineId"));

        find(list(main), "更改时间").performClick();
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(YPTimePickerActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(3, change.getIntExtra("type", 0));
        assertEquals(paid, ((YPOrderLineEntity) change.getSerializableExtra("orderLineEntity")).order_line_id);
    }

    @Test
    public void cancelledClassesOfferRebuyOrRebook() throws Exception {
        YPAccount a = login("13908000004");
        String cancelled = book(a, null, 80);
        // This order's only line is cancelled, so its row offers rebuy and opens course 1. The
        // later line cancelled inside a paid order offers rebook with that order's id.
        call(a, "c/o/cancelOrderLine", "order_id=" + orderOf(a, cancelled) + "&order_line_id=" + cancelled);
        String first = book(a, null, 50);
        server.markPaid(first);
        String order = orderOf(a, first);
        String second = book(a, order, 20);
        call(a, "c/o/cancelOrderLine", "order_id=" + order + "&order_line_id=" + second);

        final YPMainActivity main = myClassTab();
        waitFor(() -> find(list(main), "重新购买") != null);
        View rebuy = find(list(main), "重新购买");
        assertEquals(shadowOf(main.getResources().getDrawable(R.drawable.ic_cancel)).getCreatedFromResId(), shadowOf(((ImageView)
                ((View) rebuy.getParent()).findViewById(R.id.item_myclass_status_img)).getDrawable()).getCreatedFromResId());
        rebuy.performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("course_id"));
        find(list(main), "重新预约").performClick();
        Intent rebook = shadowOf(main).getNextStartedActivity();
        assertEquals(2, rebook.getIntExtra("type", 0));
        assertEquals(order, rebook.getStringExtra("orderId"));
    }

    @Test
    public void loadMoreAddsTheNextPageAndPullingRefreshes() throws Exception {
        YPAccount a = login("13908000003");
        // Eleven lines in separate orders make eleven rows: the first page shows 10, and load more
        // adds the eleventh and removes the more row.
        for (int i = 0; i < 11; i++) {
            book(a, null, 30 + i);
        }
        final YPMainActivity main = myClassTab();
        waitFor(() -> texts(list(main)).contains("查看更多"));
        assertEquals(10, count(texts(list(main)), "少儿英语-自然拼读"));
        ((View) find(list(main), "查看更多").getParent()).performClick();
        waitFor(() -> count(texts(list(main)), "少儿英语-自然拼读") == 11);
        assertFalse(texts(list(main)).contains("查看更多"));

        server.markPaid(book(a, null, 5));
        ListView list = list(main);
        long t = SystemClock.uptimeMillis();
        // The events go straight to onTouchEvent, as a drag of 400 pixels downward from y 100 to y
        // 500, which pulls the list to refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor(() -> texts(list(main)).contains("待评价"));
        // The refresh reloads only the first page, so 10 rows show although twelve lines now
        // exist.
        assertEquals(10, count(texts(list(main)), "少儿英语-自然拼读"));
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String s : texts) {
            // Only exact matches count, so a row whose text merely contains the name is not
            // counted.
            n += s.equals(text) ? 1 : 0;
        }
        return n;
    }
}
