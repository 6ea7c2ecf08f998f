/*
 * Tests the teacher detail for a course. Its list loads every section, and the comment row opens
 * the full comment list. A slot chosen in the embedded picker travels into the order sheet.
 * Booking while logged out first goes through the login screen for a result, and only a successful
 * login continues to the order sheet. open() passes the extras a teacher-list row supplies, and
 * loaded() waits for the adapter and lets rows attach. Day and slot buttons are found by their tag
 * values. The last tests cover opening without coordinates and a teacher who does not teach the
 * course.
 */
package cn.dordefen.teacher.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AppState;
import cn.dordefen.order.YPMakeOrderActivity;
import cn.dordefen.teacher.comment.YPCommentActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/* A screen tall enough to lay out every row of the list at once. */
@Config(qualifiers = "h8000dp")
public class TeacherDetailTest extends AppTestBase {

    /** The teacher detail as a teacher-list row opens it. */
    public static YPTeacherForCourseActivity open(String teacherId) {
        // The coordinates and teacher name arrive as extras, the same way a list row supplies
        // them.
        return start(YPTeacherForCourseActivity.class, "course_id", "1", "teacher_id", teacherId, "teacher_name", "Emma Wilson",
                "lat", "31.2304", "lng", "121.4737", "course_name", "少儿英语");
    }

    static ListView loaded(YPTeacherForCourseActivity a) {
        final ListView lv = (ListView) a.findViewById(R.id.tc_listview);
        // A non-empty adapter means the detail has loaded. The short idle then lets its rows
        // attach as children, so lookups can find them.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        idleFor(20);
        return lv;
    }

    /**
     * Depth-first collection of Buttons under v whose tag equals the given one. Because tag.equals
     * is used, a view with a null tag simply fails to match, and a boxed Integer argument matches
     * only Integer tags.
     */
    static List<Button> buttons(View v, Object tag) {
        List<Button> out = new ArrayList<Button>();
        if (v instanceof Button && tag.equals(v.getTag())) {
            out.add((Button) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i), tag));
            }
        }
        return out;
    }

    /** Picks tomorrow 9:00 in the free-slot picker and returns that time in ms. */
    static long pickTomorrowNine(ListView lv) {
        View days = lv.findViewById(R.id.item_timepicker_days_container);
        // Clicks the first day button tagged 1. The slot lookup below then reads the page that
        // click brings up.
        buttons(days, 1).get(0).performClick();
        idleFor(20);
        Button nine = buttons(lv.findViewById(R.id.item_timepicker_time_viewpager), 0).get(0);
        assertEquals("9:00\n可预约", nine.getText().toString());
        nine.performClick();
        // Midnight tomorrow in the device zone, in seconds, times 1000, plus 9 × 3,600,000 ms. For
        // example, a midnight of 1,700,000,000 s gives 1,700,032,400,000 ms.
        return LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000 + 9 * 3600000L;
    }

    @Test
    public void detailShowsEverySectionAndBookingGoesThroughLogin() {
        YPTeacherForCourseActivity a = open("1001");
        ListView lv = loaded(a);
        List<String> t = texts(lv);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Emma Wilson", "￥260/小时", "英国籍 剑桥英语教师",
                "教学态度", "专业水平", "准时守约", "4.9", "4.8", "用户评价", "晨晨", "好评", "好评！", "2015-05-28",
                "查看全部评价", "授课范围", "徐汇区、静安区", "自我介绍", "I love teaching kids through games and songs.",
                "过往经历", "伦敦某小学", "2010-2013", "上海某国际学校", "课程详情", "自然拼读", "日常口语",
                "字母与发音", "可预约时间")));
        assertFalse(t.contains("绘本阅读"));
        assertEquals(4, ((ViewGroup) lv.findViewById(R.id.cm_user_list)).getChildCount());
        ViewGroup tabs = (ViewGroup) lv.findViewById(R.id.sbc_header_container);
        // Picking the second sub-course tab swaps in its lessons, such as 生活情景.
        tabs.getChildAt(1).performClick();
        idleFor(20);
        assertTrue(texts(lv).contains("生活情景"));

        ((View) lv.findViewById(R.id.cm_user_list).getParent()).performClick();
        // The comment section's parent row opens the full list, passing the same teacher and
        // course ids.
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(YPCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1001", all.getStringExtra("teacher_id"));
        assertEquals("1", all.getStringExtra("course_id"));

        long nine = pickTomorrowNine(lv);
        // While logged out, the booking button starts login for a result instead of the order
        // sheet.
        a.findViewById(R.id.tc_btn).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(a).getNextStartedActivityForResult();
        // The for-result start also counts as the next started activity. After consuming it,
        // nothing else has been started.
        assertEquals(YPLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());

        YPLoginActivity login = Robolectric.buildActivity(YPLoginActivity.class, forLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900030002");
        login.findViewById(R.id.login_btn_vcode).performClick();
        waitFor(() -> server.vcode("13900030002") != null);
        ((EditText) login.findViewById(R.id.login_vcode)).setText(server.vcode("13900030002"));
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> login.isFinishing());
        // Hands the login's result code back to the detail. Only after this does the detail open
        // the order sheet.
        shadowOf(a).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);

        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(YPMakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // The chosen time arrives in milliseconds, together with the loaded entity and its two
        // sub-courses and seven schedule days.
        assertEquals(nine, order.getLongExtra("selectedDate", 0));
        assertEquals("1001", order.getStringExtra("teacherId"));
        assertEquals("1", order.getStringExtra("courseId"));
        YPTeacherForCourseEntity e = (YPTeacherForCourseEntity) order.getSerializableExtra("tcEntity");
        assertEquals(2, e.sub_course.size());
        assertEquals(7, e.schedule.size());
    }

    @Test
    public void loggedInBookingOpensTheOrderSheetAtOnceAndACancelledLoginDoesNot() {
        YPTeacherForCourseActivity a = open("1001");
        loaded(a);
        a.findViewById(R.id.tc_btn).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(a).getNextStartedActivityForResult();
        // Consumes the login start so the null check below sees only what the cancelled result
        // starts.
        shadowOf(a).getNextStartedActivity();
        // A cancelled login leaves the detail without starting the order sheet.
        shadowOf(a).receiveResult(forLogin.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once logged in, the same button goes straight to the order sheet.
        login("13900030003");
        a.findViewById(R.id.tc_btn).performClick();
        assertEquals(YPMakeOrderActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedFromALinkWithoutCoordinatesTheDetailMeasuresFromTheAppLocation() {
        // before the app is located, and again once it is
        assertFalse(AppState.getInstance().hasDeviceLocation());
        // Opens the detail twice without lat and lng. Both passes must show the same 3.1km
        // distance.
        for (int i = 0; i < 2; i++) {
            List<String> t = texts(loaded(start(YPTeacherForCourseActivity.class, "course_id", "1", "teacher_id", "1001")));
            assertTrue(t.toString(), t.contains("3.1km"));
        }
    }

    @Test
    public void aTeacherWhoDoesNotTeachTheCourseShowsTheFailedState() {
        // Teacher 1004 does not teach course 1, so the load fails and the list adapter stays
        // empty.
        YPTeacherForCourseActivity a = open("1004");
        final View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("加载失败"));
        assertEquals(0, ((ListView) a.findViewById(R.id.tc_listview)).getAdapter().getCount());
    }
}
