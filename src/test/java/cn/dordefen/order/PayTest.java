/*
 * Tests the pay screen and the ways out of it. It checks the price with the default coupon and
 * with a picked one, the back dialog, unpaid WeChat and Alipay answers that keep the line unpaid,
 * and paid answers that open the receipt. Each test first books a lesson through OrderRequester
 * and keeps the entity in order. openPay then opens the pay screen through OrderNavigator, and
 * choose and tapPay drive it. Before a paid answer is handled, server.markPaid runs, so the
 * receipt and serverStatus see a paid line; the assertions read status "1" as unpaid and "2" as
 * paid.
 */
package cn.dordefen.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.order.create.YPCreateOrderEntity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.order.receipt.YPOrderSuccessActivity;
import cn.dordefen.usercenter.coupon.YPCouponActivity;
import cn.dordefen.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {

    /**
     * Set by loginAndOrder; openPay and serverStatus read it, so every test calls loginAndOrder
     * first.
     */
    private YPCreateOrderEntity order;

    @After
    public void unpaidAgain() {
        // Both paid flags are static, so they are cleared after each test to keep a paid answer
        // from reaching the next one.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** Logs in and books Emma Wilson's 自然拼读 (￥180) tomorrow 9:00 through the app's OrderRequester. */
    private void loginAndOrder(String phone) {
        login(phone);
        final OrderRequester requester = new OrderRequester(RuntimeEnvironment.getApplication());
        // Midnight tomorrow plus nine hours in the default zone, so the receipt later shows 09:00.
        long start = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).plusHours(9).toEpochSecond();
        requester.createOrder("1", "101", "1001", "人民广场 1号楼", String.valueOf(start), 31.2304, 121.4737, null);
        // createOrder answers later; the test waits until createOrderEntity is set before keeping
        // it.
        waitFor(() -> requester.createOrderEntity != null);
        order = requester.createOrderEntity;
    }

    /** The pay screen, opened by OrderNavigator from the given screen as the make-order screen does. */
    private YPOrderConfirmActivity openPay(Activity from) {
        OrderNavigator.openOrderConfirm(from, order.order_id, order.order_line_id, order.coupon_info);
        // openOrderConfirm only starts an intent from from; the pay activity is built here from
        // that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        final YPOrderConfirmActivity pay = Robolectric.buildActivity(YPOrderConfirmActivity.class, intent).setup().get();
        waitFor(() -> texts(pay.findViewById(R.id.order_confirm_list)).contains("第1次课"));
        return pay;
    }

    private static String payBar(Activity pay) {
        return texts(pay.findViewById(R.id.order_confirm_paydetail)).toString();
    }

    /** Scrolls the pay screen to its channel row, as a user on a small screen does. */
    private static void choose(Activity pay, int channelRow) {
        ((ListView) pay.findViewById(R.id.order_confirm_list)).setSelection(2);
        // Idling after setSelection(2) lets the list lay out the channel rows, so findViewById can
        // find channelRow.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(channelRow).performClick();
    }

    private static void tapPay(Activity pay) {
        // The search is scoped to the pay bar, so the button tapped is the one inside
        // order_confirm_paydetail.
        pay.findViewById(R.id.order_confirm_paydetail).findViewById(R.id.control_paydetail_button).performClick();
    }

    /** The status of the order line on the server, asked as the app asks c/o/orderDetailInfo. */
    private String serverStatus() throws Exception {
        // getString throws if the server answer has no status, which fails the test.
        return call(AccountManager.getInstance().getAccount(), "c/o/orderDetailInfo",
                "order_id=" + order.order_id + "&order_line_id=" + order.order_line_id).getString("status");
    }

    private static Intent nextFromApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The payment SDK screens are started from the application, not the pay activity, so the
        // wait is on the application shadow.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payScreenShowsTheOrderThePriceFollowsTheCouponAndBackAsks() {
        loginAndOrder("13906100001");
        YPOrderConfirmActivity pay = openPay(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> shown = texts(pay.findViewById(R.id.order_confirm_list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Emma Wilson的少儿英语课", "1小时 共￥180",
                "人民广场 1号楼", "13906100001", "新用户立减券 ￥50")));
        // The default new-user coupon takes ￥50 off ￥180, giving ￥130.
        assertEquals("[1小时合计：, ￥130, 立即支付]", payBar(pay));

        pay.findViewById(R.id.item_order_confirm_coupon_layout).performClick();
        // peek keeps the intent, so next can still open the picker and receiveResult can answer
        // with the same intent.
        Intent pick = shadowOf(pay).peekNextStartedActivity();
        assertEquals(order.order_line_id, pick.getStringExtra("orderLineId"));
        final YPCouponActivity coupons = next(pay, YPCouponActivity.class);
        final ListView list = (ListView) coupons.findViewById(R.id.coupon_listview);
        waitFor(() -> texts(list).contains("首单体验券"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("首单体验券")) {
                // Child index i is relative to the first visible row, so the item position adds
                // getFirstVisiblePosition.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        assertTrue(coupons.isFinishing());
        // The picker's result is handed to the pay screen by hand, using the intent that launched
        // it.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(pay.findViewById(R.id.order_confirm_list)).contains("首单体验券 ￥30"));
        // The picked coupon takes ￥30 off ￥180, giving ￥150.
        assertEquals("[1小时合计：, ￥150, 立即支付]", payBar(pay));

        pay.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否放弃支付？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer closes only the dialog; the pay screen stays open.
        assertFalse(dialog.isShowing() || pay.isFinishing());
        pay.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anUnpaidAnswerToastsAndTheOrderStaysUnpaid() throws Exception {
        loginAndOrder("13906100002");
        YPOrderConfirmActivity pay = openPay(Robolectric.buildActivity(Activity.class).setup().get());

        choose(pay, R.id.item_order_confirm_wechat_rl);
        tapPay(pay);
        Intent answer = nextFromApp();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // An unpaid WeChat answer shows the failure toast and leaves the server status at "1".
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
        assertEquals("1", serverStatus());

        choose(pay, R.id.item_order_confirm_alipay_rl);
        tapPay(pay);
        // The Alipay failure toast starts with the shared message and a bracket holding more
        // detail; no screen opens and the pay screen stays open.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败，请重新支付（"));
        assertEquals("1", serverStatus());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPaidOpensTheReceiptAndTheOrderListReloads() throws Exception {
        loginAndOrder("13906100003");
        ActivityController<YPMainActivity> mainController = Robolectric.buildActivity(YPMainActivity.class).setup();
        final YPMainActivity main = mainController.get();
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> orderList(main).contains("待付款"));
        YPOrderConfirmActivity pay = openPay(main);
        // Main is paused while the pay screen covers it, so its resume below is what reloads the
        // list.
        mainController.pause();

        WXAPIFactory.setPaidForTest(true);
        choose(pay, R.id.item_order_confirm_wechat_rl);
        tapPay(pay);
        Intent answer = nextFromApp();
        // The line is marked paid before the answer is handled, so the receipt's load finds it
        // paid.
        server.markPaid(order.order_line_id);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // A paid WeChat answer finishes the pay screen, and the receipt intent follows from the
        // application.
        assertTrue(pay.isFinishing());
        final YPOrderSuccessActivity receipt = Robolectric.buildActivity(YPOrderSuccessActivity.class, nextFromApp()).setup().get();
        // The receipt fills after a load; reads wait until the order id text is set.
        waitFor(() -> !text(receipt, R.id.order_success_orderid).isEmpty());
        assertEquals("Emma Wilson", text(receipt, R.id.order_success_teacher));
        assertEquals("少儿英语-自然拼读", text(receipt, R.id.order_success_course));
        assertTrue(text(receipt, R.id.order_success_time).endsWith(" 09:00"));
        assertEquals(order.order_line_id, text(receipt, R.id.order_success_orderid));
        assertEquals("微信支付", text(receipt, R.id.order_success_pay));

        receipt.findViewById(R.id.order_success_order_btn).performClick();
        Intent detail = shadowOf(receipt).getNextStartedActivity();
        assertEquals(YPOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.order_line_id, detail.getStringExtra("orderLineId"));

        receipt.findViewById(R.id.order_success_home_btn).performClick();
        assertTrue(receipt.isFinishing());
        // Going home finishes only the receipt, leaving main alive, whose resume then shows the
        // line as 待上课.
        assertFalse(main.isFinishing());
        mainController.resume();
        waitFor(() -> orderList(main).contains("待上课"));
    }

    @Test
    public void alipayPaidOpensTheReceipt() throws Exception {
        loginAndOrder("13906100004");
        YPOrderConfirmActivity pay = openPay(Robolectric.buildActivity(Activity.class).setup().get());
        PayTask.setPaidForTest(true);
        choose(pay, R.id.item_order_confirm_alipay_rl);
        tapPay(pay);
        // A paid Alipay answer goes straight to the receipt, with no entry activity in between.
        Intent intent = nextFromApp();
        server.markPaid(order.order_line_id);
        final YPOrderSuccessActivity receipt = Robolectric.buildActivity(YPOrderSuccessActivity.class, intent).setup().get();
        waitFor(() -> !text(receipt, R.id.order_success_orderid).isEmpty());
        assertEquals(order.order_line_id, text(receipt, R.id.order_success_orderid));
        assertEquals("支付宝支付", text(receipt, R.id.order_success_pay));
        assertEquals("2", serverStatus());
    }

    private static List<String> orderList(Activity main) {
        View list = main.findViewById(R.id.order_list);
        // Before the orders tab is shown, order_list is null, so an empty list lets waitFor keep
        // waiting instead of throwing.
        return list == null ? Arrays.<String>asList() : texts(list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
