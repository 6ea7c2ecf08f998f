/*
 * Tests changing the time of a paid class from its order detail. The detail's second button opens
 * the time picker. A day is chosen from its seven-day strip and a slot from the day page on
 * screen, then the confirm button sends the new time. The helpers are static and package-visible
 * so other picker tests can reuse them. at(day, hour) from OrderListTest gives epoch seconds, and
 * fmt renders them the way the screens show times. The second test books the target slot with
 * another order after the picker has loaded, so the server rejects the change.
 */
package cn.dordefen.order.timepicker;

import static cn.dordefen.order.OrderListTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.YPAccount;
import cn.dordefen.order.OrderDetailTest;
import cn.dordefen.order.detail.YPOrderDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangeTimeTest extends AppTestBase {

    /**
     * Takes epoch seconds, the unit of both at() and the server's start_time, and multiplies by
     * 1000 for Date.
     */
    static String fmt(long seconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(seconds * 1000));
    }

    /** The paid line's detail; its 更改时间 opens the picker, loaded. */
    static YPTimePickerActivity openPicker(YPOrderDetailActivity detail) {
        // The label is checked before the click, so a detail showing a different action on this
        // button fails here and does not open the wrong screen.
        Button change = (Button) detail.findViewById(R.id.activity_order_detail_button2);
        assertEquals("更改时间", change.getText().toString());
        change.performClick();
        YPTimePickerActivity picker = next(detail, YPTimePickerActivity.class);
        // The picker fills its day strip asynchronously. Seven day buttons mark the schedule as
        // loaded.
        waitFor(() -> days(picker).getChildCount() == 7);
        return picker;
    }

    static ViewGroup days(YPTimePickerActivity picker) {
        return (ViewGroup) picker.findViewById(R.id.item_timepicker_days_container);
    }

    /**
     * Depth-first walk that collects every Button under v in layout order. Index 0 is therefore
     * the first slot on the page.
     */
    static void buttons(View v, List<Button> out) {
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buttons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The twelve slot buttons of the day page shown now. */
    static List<Button> slots(YPTimePickerActivity picker) {
        // Runs pending main-looper work, so a page change caused by a day tap is applied before
        // the pages are inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        YPTimePickerViewPager pager = (YPTimePickerViewPager) picker.findViewById(R.id.item_timepicker_time_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager's children sit side by side, one page width apart. The child whose left
            // edge equals currentItem × width is the page on screen. For example, item 1 on a
            // 1080-px pager is the child at left 1080.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                List<Button> out = new ArrayList<Button>();
                buttons(page, out);
                return out;
            }
        }
        // No child at that offset means the shown page has not been laid out.
        throw new AssertionError("no page");
    }

    static View confirm(YPTimePickerActivity picker) {
        return picker.findViewById(R.id.control_paydetail_button);
    }

    @Test
    public void changeTimeFromTheDetailPicksAFreeSlotAndSendsIt() {
        YPAccount a = login("13970000021");
        // Books tomorrow at 9:00 and marks it paid, so the detail offers 更改时间.
        JSONObject o = order(a, at(1, 9));
        server.markPaid(o.optString("order_line_id"));
        YPOrderDetailActivity detail = OrderDetailTest.openDetail(o);
        YPTimePickerActivity picker = openPicker(detail);
        List<String> t = texts(picker.findViewById(android.R.id.content));
        assertTrue(t.toString(), t.contains("原预约时间：" + fmt(at(1, 9))));
        assertTrue(t.toString(), t.contains("现预约时间："));
        assertTrue(t.toString(), t.contains("确定修改"));

        // nothing picked yet: the dialog, nothing sent
        confirm(picker).performClick();
        // The latest dialog is the one just raised by the empty confirm. Its positive button
        // dismisses it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法提交", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dismissal has been processed before isShowing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // tomorrow: 9:00 is this line's, 11:00 the teacher's own; 13:00 is free
        days(picker).getChildAt(1).performClick();
        // Slots run hourly from 9:00, so index 0 is 9:00, index 2 is 11:00 and index 4 is 13:00.
        List<Button> slots = slots(picker);
        // The line's own current time shows as booked and is disabled, so it cannot be chosen
        // again.
        assertEquals("9:00\n已预约", slots.get(0).getText().toString());
        assertFalse(slots.get(0).isEnabled());
        assertEquals("11:00\n已预约", slots.get(2).getText().toString());
        assertFalse(slots.get(2).isEnabled());
        assertEquals("13:00\n可预约", slots.get(4).getText().toString());
        assertTrue(slots.get(4).isEnabled());
        // Choosing a free slot fills the 现预约时间 label with that time, which the next check reads.
        slots.get(4).performClick();
        t = texts(picker.findViewById(android.R.id.content));
        assertTrue(t.toString(), t.contains("现预约时间：" + fmt(at(1, 13))));

        confirm(picker).performClick();
        waitFor(() -> "更改时间成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picker.isFinishing());
        String ids = "order_id=" + o.optString("order_id") + "&order_line_id=" + o.optString("order_line_id");
        // The server now holds the new start time, in seconds, for the same order line.
        assertEquals(String.valueOf(at(1, 13)), call(a, "c/o/orderDetailInfo", ids).optString("start_time"));
        // The detail screen behind the picker refreshes on its own to show the new time.
        waitFor(() -> OrderDetailTest.shown(detail).contains("上课时间：" + fmt(at(1, 13))));
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndThePickerStays() {
        YPAccount a = login("13970000022");
        JSONObject o = order(a, at(1, 9));
        server.markPaid(o.optString("order_line_id"));
        YPTimePickerActivity picker = openPicker(OrderDetailTest.openDetail(o));
        // A second order takes tomorrow at 13:00 after the picker has fetched its schedule, so the
        // picker still shows that slot as free.
        order(a, at(1, 13));
        days(picker).getChildAt(1).performClick();
        // Index 4 is 13:00. It is still enabled because the picker's data predates the competing
        // booking.
        slots(picker).get(4).performClick();
        confirm(picker).performClick();
        waitFor(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the picker open, so another slot can be chosen.
        assertFalse(picker.isFinishing());
    }
}
