/*
 * Tests booking another class into an existing order through the time picker. The picker is
 * reached two ways: 继续约课 on a paid past line's detail, and 重新预约 on a cancelled line in the orders
 * tab. Either way the picker lists free slots, and confirm refuses when none is chosen. A chosen
 * slot makes the server add a line to the same order, and then the pay screen opens with that
 * order and line. freeSlot reads only the pager page currently scrolled into view. pay ties the
 * slot tap, the confirm and the started intent together.
 */
package cn.dordefen.order.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.YPAccount;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.teacher.list.YPTeacherListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RenewTest extends AppTestBase {

    /**
     * Every lookup in this class goes through here, so the list rows and the pager inside them are
     * laid out before they are searched.
     */
    private static View layout(YPTimePickerActivity picker) {
        return layout(picker.findViewById(R.id.timepicker_list), 5000);
    }

    /** The n-th free slot button on the day page shown. */
    private static Button freeSlot(YPTimePickerActivity picker, int n) {
        ViewPager pager = (ViewPager) layout(picker).findViewById(R.id.item_timepicker_time_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's horizontal scroll
            // offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                for (View b : pager.getChildAt(i).getTouchables()) {
                    // Counts n down over enabled buttons whose label ends in 可预约. Because of the
                    // post-decrement, n=0 returns the first free slot and n=1 the second. Disabled
                    // or booked slots never reach the counter.
                    if (b.isEnabled() && ((Button) b).getText().toString().endsWith("可预约") && n-- == 0) {
                        return (Button) b;
                    }
                }
            }
        }
        // Returns null when no page sits at the scroll offset or the page has fewer than n+1 free
        // slots.
        return null;
    }

    private static YPTimePickerActivity openPicker(android.app.Activity from) {
        final YPTimePickerActivity picker = next(from, YPTimePickerActivity.class);
        // Waits for a second free slot (index 1), which shows the schedule has loaded with at
        // least two bookable times.
        waitFor(() -> freeSlot(picker, 1) != null);
        return picker;
    }

    private static void confirm(YPTimePickerActivity picker) {
        picker.findViewById(R.id.control_paydetail_button).performClick();
    }

    /** Taps the n-th free slot and confirms: the pay screen's intent. */
    private static Intent pay(YPTimePickerActivity picker, int n) {
        // If fewer than n+1 free slots exist, freeSlot returns null and the test fails here with a
        // NullPointerException.
        freeSlot(picker, n).performClick();
        confirm(picker);
        // Confirm goes through the server before the pay screen starts, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent pay = shadowOf(picker).getNextStartedActivity();
        assertEquals(YPOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void renewFromTheOrderDetailBooksTheNextClassAndOpensThePayScreen() throws Exception {
        YPAccount a = login("13908100001");
        // A paid class fifty hours back is the order being renewed.
        JSONObject first = order(a, hoursAgo(50));
        server.markPaid(first.getString("order_line_id"));
        String orderId = first.getString("order_id");
        YPOrderDetailActivity detail = start(YPOrderDetailActivity.class, "orderId", orderId, "orderLineId", first.getString("order_line_id"));
        tap(detail, "继续约课");
        YPTimePickerActivity picker = openPicker(detail);

        assertEquals("续约课程", picker.getTitle().toString());
        View list = layout(picker);
        assertTrue(texts(list).toString(), texts(list).contains("上课老师：Emma Wilson") && texts(list).contains("AddrX"));
        ProgressBar progress = (ProgressBar) list.findViewById(R.id.item_timepicker_renew_progress);
        assertEquals(8, progress.getProgress());
        assertEquals(8, progress.getSecondaryProgress());
        assertTrue(texts(picker.findViewById(R.id.timepicker_paydetail)).containsAll(java.util.Arrays.asList("1小时合计：", "￥180", "确定续约")));

        // The renew tip row opens the teacher list, passing the same order id and sub-course 101.
        list.findViewById(R.id.item_timepicker_renew_tip).performClick();
        Intent teachers = shadowOf(picker).getNextStartedActivity();
        assertEquals(YPTeacherListActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals(orderId, teachers.getStringExtra("order_id"));
        assertEquals("101", teachers.getStringExtra("subcourse_id"));

        // With no slot chosen, confirm shows the alert and starts no screen.
        confirm(picker);
        assertEquals("没有选择时间", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(picker).getNextStartedActivity());

        Intent pay = pay(picker, 0);
        assertEquals(orderId, pay.getStringExtra("orderId"));
        // The chosen slot became the order's second line. Its id is the one handed to the pay
        // screen.
        JSONArray lines = call(a, "c/o/classDetailInfo", "order_id=" + orderId).getJSONArray("order_line_list");
        assertEquals(2, lines.length());
        assertEquals(pay.getStringExtra("orderLineId"), lines.getJSONObject(1).getString("order_line_id"));
        // selectedDate is in milliseconds and the server's start_time in seconds, hence the
        // division by 1000.
        assertEquals(String.valueOf(picker.selectedDate.getTime() / 1000), lines.getJSONObject(1).getString("start_time"));
    }

    @Test
    public void rebookFromTheOrdersTabBooksIntoTheSameOrder() throws Exception {
        YPAccount a = login("13908100002");
        JSONObject first = order(a, hoursAgo(50));
        // Cancelling the only line is what puts 重新预约 on it in the orders tab.
        call(a, "c/o/cancelOrderLine", "order_id=" + first.getString("order_id") + "&order_line_id=" + first.getString("order_line_id"));
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        tap(main, "重新预约");
        YPTimePickerActivity picker = openPicker(main);

        assertEquals("重新预约", picker.getTitle().toString());
        assertTrue(texts(picker.findViewById(R.id.timepicker_paydetail)).contains("重新预约"));
        // The renew tip row is hidden in rebook mode.
        assertFalse(layout(picker).findViewById(R.id.item_timepicker_renew_tiplayout).isShown());

        Intent pay = pay(picker, 0);
        assertEquals(first.getString("order_id"), pay.getStringExtra("orderId"));
        // The rebooked line is created under the original order with status 1.
        assertEquals("1", call(a, "c/o/orderDetailInfo", "order_line_id=" + pay.getStringExtra("orderLineId")).getString("status"));
    }
}
