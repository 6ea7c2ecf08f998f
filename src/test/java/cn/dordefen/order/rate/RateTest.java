package cn.dordefen.order.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.order.detail.YPOrderDetailActivity;
import cn.dordefen.share.YPShareActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RateTest extends AppTestBase {

    static JSONObject api(String token, String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + address).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&utoken=" + token).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).optJSONObject("data");
    }

    private String token;
    private JSONObject line;

    /** A paid past class (status "3"), rated from its order detail's 评价老师. */
    private YPRateActivity openRate(String phone) throws Exception {
        token = login(phone).userToken;
        long start = (System.currentTimeMillis() / 3600000 - 50) * 3600;
        line = api(token, "c/o/createOrder", "course_id=1&subcourse_id=101&teacher_id=1001&address=A&lat=31.23&lng=121.47&start_time=" + start);
        server.markPaid(line.getString("order_line_id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YPOrderDetailActivity.class)
                .putExtra("orderId", line.getString("order_id")).putExtra("orderLineId", line.getString("order_line_id"));
        final YPOrderDetailActivity detail = Robolectric.buildActivity(YPOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> find(detail.getWindow().getDecorView(), "评价老师") != null);
        find(detail.getWindow().getDecorView(), "评价老师").performClick();
        return next(detail, YPRateActivity.class);
    }

    private static ListView layout(YPRateActivity rate) {
        ListView list = (ListView) rate.findViewById(R.id.rate_list);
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

    private static void rateTeacher(ListView list) {
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate1)).setRating(5);
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate2)).setRating(4);
        ((RatingBar) list.findViewById(R.id.item_rate_teacher_rate3)).setRating(3);
    }

    @Test
    public void ratingSendsTheAppraisalAndTheSuccessScreenSharesOrGoesHome() throws Exception {
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        final YPRateActivity rate = openRate("13908200001");
        ListView list = layout(rate);
        List<String> shown = texts(list);
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(Long.parseLong(
                api(token, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("start_time")) * 1000));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Emma Wilson", "少儿英语", "第1次课", "上课时间：" + time, "给老师评价")));

        list.findViewById(R.id.item_rate_score3).performClick();
        ((EditText) list.findViewById(R.id.item_rate_text)).setText("还要加油");
        rateTeacher(list);
        rate.findViewById(R.id.rate_button).performClick();
        waitFor(() -> shadowOf(rate).peekNextStartedActivity() != null);
        assertTrue(rate.isFinishing());
        assertEquals("4", api(token, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("status"));
        JSONObject comment = api(null, "c/e/tceval", "teacher_id=1001&course_id=1&last_id=0")
                .getJSONObject("comment").getJSONArray("user_comment").getJSONObject(0);
        assertEquals("还要加油", comment.getString("content"));
        assertEquals(3, comment.getInt("type"));

        YPRateSuccessActivity success = next(rate, YPRateSuccessActivity.class);
        waitFor(() -> SyncManager.getInstance().getCachedData("share_template") != null);
        success.findViewById(R.id.rate_success_share_btn).performClick();
        Intent share = shadowOf(success).getNextStartedActivity();
        assertEquals(YPShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("class", share.getStringExtra("from"));
        assertEquals(line.getString("order_line_id"), share.getStringExtra("orderLineId"));
        assertEquals("少儿英语", share.getStringExtra("courseName"));

        success.findViewById(R.id.rate_success_home_btn).performClick();
        assertTrue(success.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void unsetRatingsGiveTheDialogAndARefusedAppraisalKeepsTheForm() throws Exception {
        final YPRateActivity rate = openRate("13908200002");
        ListView list = layout(rate);
        rate.findViewById(R.id.rate_button).performClick();
        assertEquals("没有给老师评价", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idleFor(500);
        assertEquals("3", api(token, "c/o/orderDetailInfo", "order_line_id=" + line.getString("order_line_id")).getString("status"));

        api(token, "c/o/appraiseOrder", "eval_tc_info={\"1\":\"5\",\"2\":\"5\",\"3\":\"5\"}&eval_cs_info=[{\"eval_type\":\"1\",\"order_line_id\":\""
                + line.getString("order_line_id") + "\"}]");
        rateTeacher(list);
        rate.findViewById(R.id.rate_button).performClick();
        waitFor(() -> "该课程不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
        assertNull(shadowOf(rate).getNextStartedActivity());
    }
}
