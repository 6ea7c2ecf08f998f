package cn.dordefen.order.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.teacher.list.YPTeacherListActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RenewTest extends AppTestBase {

    static JSONObject api(String token, String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + address).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&utoken=" + token).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).optJSONObject("data");
    }

    /** Books a class of sub-course 101 with teacher 1001 at start (epoch s); returns order and line id. */
    static JSONObject book(String token, long start) throws Exception {
        return api(token, "c/o/createOrder", "course_id=1&subcourse_id=101&teacher_id=1001&address=A&lat=31.23&lng=121.47&start_time=" + start);
    }

    static long hoursAgo(int h) {
        return (System.currentTimeMillis() / 3600000 - h) * 3600;
    }

    private static View layout(YPTimePickerActivity picker) {
        ListView list = (ListView) picker.findViewById(R.id.timepicker_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The n-th free slot button on the day page shown. */
    private static Button freeSlot(YPTimePickerActivity picker, int n) {
        ViewPager pager = (ViewPager) layout(picker).findViewById(R.id.item_timepicker_time_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                for (View b : pager.getChildAt(i).getTouchables()) {
                    if (b.isEnabled() && ((Button) b).getText().toString().endsWith("可预约") && n-- == 0) {
                        return (Button) b;
                    }
                }
            }
        }
        return null;
    }

    private static YPTimePickerActivity openPicker(android.app.Activity from) {
        final YPTimePickerActivity picker = next(from, YPTimePickerActivity.class);
        waitFor(() -> freeSlot(picker, 1) != null);
        return picker;
    }

    private static void confirm(YPTimePickerActivity picker) {
        picker.findViewById(R.id.control_paydetail_button).performClick();
    }

    @Test
    public void renewFromTheOrderDetailBooksTheNextClassAndOpensThePayScreen() throws Exception {
        String token = login("13908100001").userToken;
        JSONObject first = book(token, hoursAgo(50));
        server.markPaid(first.getString("order_line_id"));
        String orderId = first.getString("order_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YPOrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("orderLineId", first.getString("order_line_id"));
        final YPOrderDetailActivity detail = Robolectric.buildActivity(YPOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> find(detail.getWindow().getDecorView(), "继续约课") != null);
        find(detail.getWindow().getDecorView(), "继续约课").performClick();
        YPTimePickerActivity picker = openPicker(detail);

        assertEquals("续约课程", picker.getTitle().toString());
        View list = layout(picker);
        assertTrue(texts(list).toString(), texts(list).contains("上课老师：Emma Wilson") && texts(list).contains("A"));
        ProgressBar progress = (ProgressBar) list.findViewById(R.id.item_timepicker_renew_progress);
        assertEquals(8, progress.getProgress());
        assertEquals(8, progress.getSecondaryProgress());
        assertTrue(texts(picker.findViewById(R.id.timepicker_paydetail)).containsAll(java.util.Arrays.asList("1小时合计：", "￥180", "确定续约")));

        list.findViewById(R.id.item_timepicker_renew_tip).performClick();
        Intent teachers = shadowOf(picker).getNextStartedActivity();
        assertEquals(YPTeacherListActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals(orderId, teachers.getStringExtra("order_id"));
        assertEquals("101", teachers.getStringExtra("subcourse_id"));

        confirm(picker);
        assertEquals("没有选择时间", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(picker).getNextStartedActivity());

        freeSlot(picker, 0).performClick();
        confirm(picker);
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent pay = shadowOf(picker).getNextStartedActivity();
        assertEquals(YPOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
        JSONArray lines = api(token, "c/o/classDetailInfo", "order_id=" + orderId).getJSONArray("order_line_list");
        assertEquals(2, lines.length());
        assertEquals(pay.getStringExtra("orderLineId"), lines.getJSONObject(1).getString("order_line_id"));
        assertEquals(String.valueOf(picker.selectedDate.getTime() / 1000), lines.getJSONObject(1).getString("start_time"));
    }

    @Test
    public void rebookFromTheOrdersTabRefusesATakenSlotThenBooks() throws Exception {
        String token = login("13908100002").userToken;
        JSONObject first = book(token, hoursAgo(50));
        api(token, "c/o/cancelOrderLine", "order_id=" + first.getString("order_id") + "&order_line_id=" + first.getString("order_line_id"));
        final YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> find(main.getWindow().getDecorView(), "重新预约") != null);
        find(main.getWindow().getDecorView(), "重新预约").performClick();
        YPTimePickerActivity picker = openPicker(main);

        assertEquals("重新预约", picker.getTitle().toString());
        assertTrue(texts(picker.findViewById(R.id.timepicker_paydetail)).contains("重新预约"));
        assertFalse(layout(picker).findViewById(R.id.item_timepicker_renew_tiplayout).isShown());

        freeSlot(picker, 0).performClick();
        book(token, picker.selectedDate.getTime() / 1000);
        confirm(picker);
        waitFor(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(picker).getNextStartedActivity());

        freeSlot(picker, 1).performClick();
        confirm(picker);
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent pay = shadowOf(picker).getNextStartedActivity();
        assertEquals(YPOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first.getString("order_id"), pay.getStringExtra("orderId"));
        assertEquals("1", api(token, "c/o/orderDetailInfo", "order_line_id=" + pay.getStringExtra("orderLineId")).getString("status"));
    }
}
