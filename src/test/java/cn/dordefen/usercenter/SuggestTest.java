/*
 * Tests the feedback screen from its two entries, the Me tab and an intent carrying order ids. It
 * submits through the nav bar's right button, then reads what the server received by reflection
 * into its backend's feedback list.
 */
package cn.dordefen.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.main.YPMainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SuggestTest extends AppTestBase {

    /** The feedback the server stand-in has received. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> feedback() throws Exception {
        // Reflection reaches the private backend of the inherited server and its feedback list;
        // get(0) later assumes this test's submission is the first entry.
        Field b = server.getClass().getDeclaredField("backend");
        b.setAccessible(true);
        Object backend = b.get(server);
        Field f = backend.getClass().getDeclaredField("feedback");
        f.setAccessible(true);
        return (List<JSONObject>) f.get(backend);
    }

    /**
     * The first child of the nav bar's right area submits; the screen finishing and the success
     * toast together show the server accepted it.
     */
    private static void submit(final YPSuggestActivity suggest) {
        ((ViewGroup) suggest.findViewById(R.id.root_nav_right)).getChildAt(0).performClick();
        waitFor(suggest::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackFromTheMeTabIsSentAndCloses() throws Exception {
        login("13900042001");
        // setup brings main to the resumed state before the tab click, and idleFor lets the Me
        // fragment come up.
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        idleFor(100);
        main.findViewById(R.id.user_center_suggest).performClick();
        YPSuggestActivity suggest = next(main, YPSuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.suggest_text)).setText("希望多些数学老师");
        submit(suggest);
        JSONObject sent = feedback().get(0);
        assertEquals("希望多些数学老师", sent.getString("content"));
        assertEquals("13900042001", sent.getString("phone_num"));
        // From the Me tab no order is linked, so order_id is absent or JSON null.
        assertTrue(sent.isNull("order_id"));
    }

    @Test
    public void complaintFromAnOrderCarriesTheOrderIds() throws Exception {
        login("13900042002");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YPSuggestActivity.class);
        intent.putExtra("order_id", "31");
        intent.putExtra("order_line_id", "32");
        YPSuggestActivity suggest = Robolectric.buildActivity(YPSuggestActivity.class, intent).setup().get();
        EditText text = (EditText) suggest.findViewById(R.id.suggest_text);
        // With order extras the text starts filled with the order line id and a line break, %n
        // giving the platform separator; the user's words are appended after it.
        assertEquals(String.format("投诉订单号：32%n投诉内容："), text.getText().toString());
        text.append("老师迟到");
        submit(suggest);
        JSONObject sent = feedback().get(0);
        assertEquals("31", sent.getString("order_id"));
        assertEquals("32", sent.getString("order_line_id"));
        assertTrue(sent.getString("content").endsWith("老师迟到"));
    }
}
