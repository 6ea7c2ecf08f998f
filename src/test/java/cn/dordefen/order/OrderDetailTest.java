/*
 * Tests the order detail screen: its rows for a paid line with a coupon, the footer with order
 * number, creation date and a tel link, the action buttons for each status, and the links to the
 * teacher and complaint screens. Cancelling asks first, and only the positive answer cancels on
 * the server; afterwards both the detail and the orders tab show the new status. openDetail builds
 * the screen as OrderNavigator would, waitForLoaded decides when it counts as loaded, shown reads
 * every text on screen, and button reads an action button. Server state is set through call and
 * server.markPaid before the screen loads, so the screen shows it.
 */
package cn.dordefen.order;

import static cn.dordefen.order.OrderListTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.common.YPAccount;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.ui.XListView;
import cn.dordefen.usercenter.YPSuggestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends AppTestBase {

    /** Opens the detail as OrderNavigator.openOrderDetail does, once it has loaded. */
    public static YPOrderDetailActivity openDetail(JSONObject o) {
        // The activity is built only once the SyncManager cache holds help_info, so the screen
        // never starts without it.
        waitFor(() -> SyncManager.getInstance().getCachedData("help_info") != null);
        // The extras are named orderId and orderLineId, while the server JSON names them order_id
        // and order_line_id; optString gives an empty string if a field is missing.
        Intent intent = new Intent().putExtra("orderId", o.optString("order_id")).putExtra("orderLineId", o.optString("order_line_id"));
        YPOrderDetailActivity detail = Robolectric.buildActivity(YPOrderDetailActivity.class, intent).setup().get();
        waitForLoaded(detail);
        return detail;
    }

    static void waitForLoaded(YPOrderDetailActivity detail) {
        final ListView list = (ListView) detail.findViewById(R.id.activity_order_detail_list);
        // Loaded means four list items and a visible third button; both must hold, so no caller
        // reads a half-filled screen.
        waitFor(() -> list.getAdapter().getCount() == 4 && detail.findViewById(R.id.activity_order_detail_button3).getVisibility() == View.VISIBLE);
    }

    public static List<String> shown(YPOrderDetailActivity detail) {
        // The list is laid out 4000 px tall so every row has a view; a ListView only creates views
        // for rows inside its height, so a lower row would be missing from texts.
        layout(detail.findViewById(R.id.activity_order_detail_list), 4000);
        return texts(detail.findViewById(android.R.id.content));
    }

    static String button(YPOrderDetailActivity detail, int id) {
        Button b = (Button) detail.findViewById(id);
        // Returns null for a button that is GONE or INVISIBLE, so asserting null checks that the
        // button is hidden.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
    }

    @Test
    public void detailShowsThePaidLineWithCouponFooterActionsAndComplaint() {
        YPAccount a = login("13970000011");
        // Ten days ahead at 14:00, well before the lesson, so 更改时间 and 取消订单 are offered.
        long start = at(10, 14);
        JSONObject o = order(a, start);
        String line = o.optString("order_line_id");
        // Creating the pay link with use_coupon=1 and the order's own coupon_id applies the
        // coupon, so the detail shows ￥180 minus ￥50, that is ￥130.
        call(a, "c/a/createWXPayLink", "order_id=" + o.optString("order_id") + "&order_line_id=" + line
                + "&use_coupon=1&coupon_id=" + o.optJSONObject("coupon_info").optString("coupon_id"));
        server.markPaid(line);
        YPOrderDetailActivity detail = openDetail(o);

        List<String> t = shown(detail);
        String s = t.toString();
        assertTrue(s, t.contains("订单状态：待上课"));
        assertTrue(s, t.contains("请按时上课"));
        // start is in epoch seconds, and Date takes milliseconds, hence the factor 1000.
        assertTrue(s, t.contains("上课时间：" + new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(start * 1000))));
        assertTrue(s, t.contains("13970000011"));
        assertTrue(s, t.contains("上课地点：AddrX"));
        assertTrue(s, t.contains("Emma Wilson"));
        assertTrue(s, t.contains("少儿英语-自然拼读"));
        assertTrue(s, t.contains("第1次课"));
        assertTrue(s, t.contains("新用户立减券：￥50"));
        assertTrue(s, t.contains("1小时"));
        assertTrue(s, t.contains("共付款 ￥130"));

        TextView footer = (TextView) detail.findViewById(R.id.item_order_detail_footer_text);
        String f = footer.getText().toString();
        assertTrue(f, f.contains("订单号：" + line));
        assertTrue(f, f.contains("订单创建时间：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
        assertTrue(f, f.contains("点击拨打客服电话：400-000-0000"));
        assertTrue(f, f.contains("上课前24小时可免费取消或更改时间。"));
        // The footer text must be a Spanned for getSpans; the first URLSpan is the customer
        // service tel link.
        URLSpan[] links = ((Spanned) footer.getText()).getSpans(0, f.length(), URLSpan.class);
        assertEquals("tel:400-000-0000", links[0].getURL());

        // For a paid line that has not yet begun, button1 is hidden, button2 changes the time and
        // button3 cancels.
        assertEquals(null, button(detail, R.id.activity_order_detail_button1));
        assertEquals("更改时间", button(detail, R.id.activity_order_detail_button2));
        assertEquals("取消订单", button(detail, R.id.activity_order_detail_button3));

        detail.findViewById(R.id.item_order_detail_main_teacher).performClick();
        Intent teacher = shadowOf(detail).getNextStartedActivity();
        assertEquals(YPTeacherForCourseActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1001", teacher.getStringExtra("teacher_id"));

        // The complaint action is child 0 of root_nav_right; it opens YPSuggestActivity with both
        // order ids.
        View complain = ((ViewGroup) detail.findViewById(R.id.root_nav_right)).getChildAt(0);
        assertEquals("投诉老师", ((TextView) complain).getText().toString());
        complain.performClick();
        Intent suggest = shadowOf(detail).getNextStartedActivity();
        assertEquals(YPSuggestActivity.class.getName(), suggest.getComponent().getClassName());
        assertEquals(o.optString("order_id"), suggest.getStringExtra("order_id"));
        assertEquals(line, suggest.getStringExtra("order_line_id"));
    }

    @Test
    public void cancelAsksFirstThenCancelsAndDetailAndListFollow() throws Exception {
        YPAccount a = login("13970000012");
        JSONObject o = order(a, at(10, 9));
        ActivityController<YPMainActivity> c = Robolectric.buildActivity(YPMainActivity.class).setup();
        final XListView list = OrderListTest.openOrdersTab(c.get());
        // Position 1 is the first order row, because position 0 is the list header.
        waitFor(() -> texts(OrderListTest.row(list, 1)).contains("待付款"));

        shadowOf(list).performItemClick(1);
        // Main is paused as it would be when the detail covers it, so resuming it later exercises
        // the reload.
        c.pause();
        YPOrderDetailActivity detail = next(c.get(), YPOrderDetailActivity.class);
        waitForLoaded(detail);
        // An unpaid line offers 立即付款 in button2 instead of 更改时间.
        assertEquals("立即付款", button(detail, R.id.activity_order_detail_button2));
        detail.findViewById(R.id.activity_order_detail_button3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消订单吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative answer the test idles 500 ms, so a cancel sent by mistake would
        // already show in the server status, which must stay "1".
        idleFor(500);
        String ids = "order_id=" + o.optString("order_id") + "&order_line_id=" + o.optString("order_line_id");
        assertEquals("1", call(a, "c/o/orderDetailInfo", ids).optString("status"));

        detail.findViewById(R.id.activity_order_detail_button3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown(detail).contains("订单状态：已取消"));
        // Once cancelled, button3 becomes 重新预约 and button2 is hidden.
        assertEquals("重新预约", button(detail, R.id.activity_order_detail_button3));
        assertEquals(null, button(detail, R.id.activity_order_detail_button2));

        c.resume();
        // Only the resume makes the orders tab row show the cancelled status.
        waitFor(() -> texts(OrderListTest.row(list, 1)).contains("已取消"));
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() throws Exception {
        YPAccount a = login("13970000013");
        JSONObject o = order(a, at(10, 9));
        YPOrderDetailActivity detail = openDetail(o);
        // cancelled meanwhile on another device
        call(a, "c/o/cancelOrderLine", "order_id=" + o.optString("order_id") + "&order_line_id=" + o.optString("order_line_id"));
        detail.findViewById(R.id.activity_order_detail_button3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "该课程不能取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
