/*
 * Tests the rating flow from start to finish. Each test logs in with its own phone number and
 * books a class fifty hours in the past. It marks the class paid, opens its order detail and taps
 * through to the rating screen. Rows of the rating list are filled in and submitted. The result is
 * checked twice: on screen, through started activities, dialogs and toasts, and on the server,
 * through call(). The account and line fields are set by openRate and read by every later
 * assertion, so openRate must run first in each test.
 */
package cn.dordefen.order.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.common.YPAccount;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.share.YPShareActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RateTest extends AppTestBase {

    /**
     * Set by openRate. Every later server call uses this account.
     */
    private YPAccount account;
    /**
     * The booked order line from openRate. Its order_id and order_line_id key every later lookup.
     */
    private JSONObject line;

    /** A paid past class (status "3"), rated from its order detail's 评价老师. */
    private YPRateActivity openRate(String phone) throws Exception {
        account = login(phone);
        // Booked fifty hours back, so the class is already in the past when it is rated.
        line = order(account, hoursAgo(50));
        server.markPaid(line.getString("order_line_id"));
        // The detail gets both the order id and the line id as extras. The line id is what the
        // status checks later read back.
        YPOrderDetailActivity detail = start(YPOrderDetailActivity.class, "orderId", line.getString("order_id"),
                "orderLineId", line.getString("order_line_id"));
        tap(detail, "评价老师");
        return next(detail, YPRateActivity.class);
    }

    private static ListView layout(YPRateActivity rate) {
        // Rows are looked up with findViewById on the list, and a ListView only holds rows that
        // have been laid out. So every lookup goes through this layout step first.
        return layout((ListView) rate.findViewById(R.id.rate_list), 5000);
    }

    /**
     * Fills in all three teacher rating bars. If they are left unset, submitting shows the 没有给老师评价
     * dialog instead, as the second test shows.
     */
    private static void rateTeacher(ListView list) {
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate1)).setRating(5);
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate2)).setRating(4);
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate3)).setRating(3);
    }

    @Test
    public void ratingSendsTheAppraisalAndTheSuccessScreenSharesOrGoesHome() throws Exception {
        // The main screen is built first. After the success screen's home button, the test can
        // then show that it was not finished.
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        final YPRateActivity rate = openRate("13908200001");
        ListView list = layout(rate);
        List<String> shown = texts(list);
        // The server's start_time is in seconds, so it is multiplied by 1000 before being
        // formatted with the same pattern the screen shows.
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(Long.parseLong(
                call(account, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("start_time")) * 1000));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Emma Wilson", "少儿英语", "第1次课", "上课时间：" + time, "给老师评价")));

        // Picks the third score option. The comment stored on the server later carries type 3.
        list.findViewById(R.id.item_rate_score3).performClick();
        ((EditText) list.findViewById(R.id.item_rate_text)).setText("还要加油");
        rateTeacher(list);
        rate.findViewById(R.id.rate_button).performClick();
        // Submitting is asynchronous. A started activity marks the point where the server has
        // answered and the screen has moved on.
        waitFor(() -> shadowOf(rate).peekNextStartedActivity() != null);
        assertTrue(rate.isFinishing());
        // An accepted appraisal moves the line's status from 3 to 4.
        assertEquals("4", call(account, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("status"));
        // Reads the first page (last_id=0) of teacher 1001's comments on course 1. The newest
        // entry must carry this test's text and score.
        JSONObject comment = call(account, "c/e/tceval", "teacher_id=1001&course_id=1&last_id=0")
                .getJSONObject("comment").getJSONArray("user_comment").getJSONObject(0);
        assertEquals("还要加油", comment.getString("content"));
        assertEquals(3, comment.getInt("type"));

        YPRateSuccessActivity success = next(rate, YPRateSuccessActivity.class);
        // The share tap is made only after the share_template cache is filled, because the share
        // sheet's texts come from it.
        waitFor(() -> SyncManager.getInstance().getCachedData("share_template") != null);
        success.findViewById(R.id.rate_success_share_btn).performClick();
        Intent share = shadowOf(success).getNextStartedActivity();
        assertEquals(YPShareActivity.class.getName(), share.getComponent().getClassName());
        // from=class, plus the line id and course name, are the extras the share sheet uses with
        // the class template.
        assertEquals("class", share.getStringExtra("from"));
        assertEquals(line.getString("order_line_id"), share.getStringExtra("orderLineId"));
        assertEquals("少儿英语", share.getStringExtra("courseName"));

        success.findViewById(R.id.rate_success_home_btn).performClick();
        assertTrue(success.isFinishing());
        // Home finishes only the success screen. The main screen built at the start stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void unsetRatingsGiveTheDialogAndARefusedAppraisalKeepsTheForm() throws Exception {
        final YPRateActivity rate = openRate("13908200002");
        layout(rate);
        // With no rating bars set, the tap raises the alert instead of sending anything.
        rate.findViewById(R.id.rate_button).performClick();
        assertEquals("没有给老师评价", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Idles half a second so that any request from the tap would have landed. The status must
        // still read 3 afterwards.
        idleFor(500);
        assertEquals("3", call(account, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("status"));

        // Appraises the line directly on the server. The app's own submission that follows then
        // hits a line that has already been rated.
        call(account, "c/o/appraiseOrder", "eval_tc_info={\"1\":\"5\",\"2\":\"5\",\"3\":\"5\"}&eval_cs_info=[{\"eval_type\":\"1\",\"order_line_id\":\""
                + line.getString("order_line_id") + "\"}]");
        // Now all three bars are set, so the form gets past the local check and reaches the
        // server.
        rateTeacher(layout(rate));
        rate.findViewById(R.id.rate_button).performClick();
        // The server's refusal arrives as this toast. The screen stays open and starts nothing.
        waitFor(() -> "该课程不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
        assertNull(shadowOf(rate).getNextStartedActivity());
    }
}
