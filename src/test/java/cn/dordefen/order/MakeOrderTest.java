/*
 * Drives booking on Robolectric from the teacher detail screen, through the make-order screen, to
 * the pay screen. The static helpers run in a fixed order: openTeacher loads the detail, book
 * starts a fresh make-order activity from the intent it fires, and pickTomorrow fills the time.
 * The tests check that the price bar follows the chosen lesson segment, that a missing address or
 * time gives a dialog, and that the last picked address carries into the next booking. A third
 * test has two make-order screens take the same slot, and the server refuses the second one.
 */
package cn.dordefen.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.order.confirm.YPOrderConfirmActivity;
import cn.dordefen.teacher.course.TeacherDetailTest;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.usercenter.address.YPAddressManagerActiviy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MakeOrderTest extends AppTestBase {

    /** The teacher detail of Emma Wilson for 少儿英语, opened with the intent the teacher list builds. */
    static YPTeacherForCourseActivity openTeacher() {
        // Waits until tc_listview has at least one child view, so callers only tap 预约 on a screen
        // whose list has loaded.
        final YPTeacherForCourseActivity teacher = TeacherDetailTest.open("1001");
        waitFor(() -> ((ViewGroup) teacher.findViewById(R.id.tc_listview)).getChildCount() > 0);
        return teacher;
    }

    /** Taps 预约 on the teacher detail. */
    static YPMakeOrderActivity book(YPTeacherForCourseActivity teacher) {
        // The click only fires an intent; next takes it from teacher and returns the make-order
        // activity, so each call gives a new, separate screen.
        teacher.findViewById(R.id.tc_btn).performClick();
        return next(teacher, YPMakeOrderActivity.class);
    }

    /** Opens the picker with the time button and taps the first free slot of tomorrow. */
    static void pickTomorrow(YPMakeOrderActivity make) {
        make.findViewById(R.id.make_order_time_new).performClick();
        // Idling the main looper lets the picker be added to make_order_container2 before child 0
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((ViewGroup) make.findViewById(R.id.make_order_container2)).getChildAt(0);
        assertTrue(picker.isShown());
        ((LinearLayout) picker.findViewById(R.id.item_timepicker_days_container)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) picker.findViewById(R.id.item_timepicker_time_viewpager);
        // A ViewPager keeps off-screen pages as children too, so the page on screen is the one
        // whose left edge is currentItem times the pager width; for example, item 2 in a 480 px
        // wide pager starts at 960.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                // The first enabled button in layout order is taken as the earliest free slot; the
                // first test expects it to be 09:00.
                for (Button b : buttons(page)) {
                    if (b.isEnabled()) {
                        b.performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when the visible page has no enabled button, so a fully booked day fails
        // the test at once.
        throw new AssertionError("no free slot");
    }

    /**
     * Collects every Button under v depth-first, parents before children and in child order; a
     * view with no Button inside gives an empty list.
     */
    static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<Button>();
        if (v instanceof Button) {
            out.add((Button) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingSendsTheOrderAndOpensThePayScreen() {
        loginWithAddresses("13906000001");
        // The address is added before book, so the new make-order screen opens with it already
        // filled in.
        addAddress("1号楼");
        final YPMakeOrderActivity make = book(openTeacher());
        assertEquals("人民广场 1号楼", text(make, R.id.make_order_address));
        View pay = make.findViewById(R.id.make_order_paydetail);
        assertEquals("[1小时 共, ￥180, 确定预约]", texts(pay).toString());
        ViewGroup segments = (ViewGroup) make.findViewById(R.id.ypsegmented_control_buttons);
        assertEquals("[自然拼读, 日常口语]", texts(segments).toString());
        // Picking segment 1 changes the price from ￥180 to ￥220 for the same hour.
        segments.getChildAt(1).performClick();
        assertEquals("[1小时 共, ￥220, 确定预约]", texts(pay).toString());

        pickTomorrow(make);
        // Picking a slot closes the picker, so container1 is shown again.
        assertTrue(make.findViewById(R.id.make_order_container1).isShown());
        assertTrue(text(make, R.id.make_order_time).endsWith(" 09:00"));

        make.findViewById(R.id.control_paydetail_button).performClick();
        // The submit goes through the server first, so the started intent is awaited before next
        // reads it.
        waitFor(() -> shadowOf(make).peekNextStartedActivity() != null);
        final YPOrderConfirmActivity confirm = next(make, YPOrderConfirmActivity.class);
        // The confirm list fills after a later load; reading waits for the 第1次课 row.
        waitFor(() -> texts(confirm.findViewById(R.id.order_confirm_list)).contains("第1次课"));
        List<String> shown = texts(confirm.findViewById(R.id.order_confirm_list));
        // The confirm screen must carry over the ￥220 of the segment chosen above, not the default
        // price.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Emma Wilson的少儿英语课", "1小时 共￥220", "人民广场 1号楼", "13906000001")));
    }

    @Test
    public void missingAddressOrTimeGivesTheDialogAndThePickedAddressIsKept() {
        loginWithAddresses("13906000002");
        YPTeacherForCourseActivity teacher = openTeacher();
        final YPMakeOrderActivity make = book(teacher);
        // With no address, the placeholder view is shown and the address text is hidden.
        assertTrue(make.findViewById(R.id.make_order_address_new).isShown());
        assertTrue(!make.findViewById(R.id.make_order_address).isShown());
        make.findViewById(R.id.control_paydetail_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法提交", shadowOf(dialog).getTitle().toString());
        assertEquals("没有选择地址", shadowOf(dialog).getMessage().toString());
        // The positive button only dismisses the dialog; the screen stays open for the steps
        // below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        addAddress("1号楼");
        addAddress("2号楼");
        // Both addresses are added after the screen opened, so they only appear through the
        // manager list it launches.
        make.findViewById(R.id.make_order_address_new).performClick();
        final YPAddressManagerActiviy manager = next(make, YPAddressManagerActiviy.class);
        final ListView list = (ListView) manager.findViewById(R.id.ad_manager_list);
        waitFor(() -> list.getChildCount() >= 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by text, not by index, so the order the manager lists addresses in
            // does not matter; the child index i is passed as the position.
            if (texts(list.getChildAt(i)).contains("人民广场 2号楼")) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        // The item click alone finishes the manager and sets the address on the make-order screen.
        assertTrue(manager.isFinishing());
        assertEquals("人民广场 2号楼", text(make, R.id.make_order_address));

        make.findViewById(R.id.control_paydetail_button).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有选择时间", shadowOf(dialog).getMessage().toString());
        // With the time still missing, no screen may be started.
        assertNull(shadowOf(make).getNextStartedActivity());

        // the next booking starts from the address used last
        assertEquals("人民广场 2号楼", text(book(teacher), R.id.make_order_address));
    }

    @Test
    public void aTimeTakenMeanwhileIsRefused() {
        loginWithAddresses("13906000003");
        addAddress("1号楼");
        YPTeacherForCourseActivity teacher = openTeacher();
        final YPMakeOrderActivity first = book(teacher);
        // Two make-order screens for the same teacher, so both pick the same earliest free slot
        // below.
        final YPMakeOrderActivity second = book(teacher);
        pickTomorrow(first);
        pickTomorrow(second);
        first.findViewById(R.id.control_paydetail_button).performClick();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        // next consumes the first screen's intent, leaving the booked slot taken on the server.
        next(first, YPOrderConfirmActivity.class);

        second.findViewById(R.id.control_paydetail_button).performClick();
        waitFor(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second booking must start no confirm screen.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
