/*
 * Robolectric tests of the course screen, opened with the same extras the home screen passes. Each
 * test calls open, then loaded, then rows. open builds the activity. loaded waits until the list
 * adapter has rows. rows lets a frame pass so that every row is laid out on the tall screen before
 * their texts are read. The first test walks the parts, the chapter tabs and the button that
 * passes the course id and name to the teacher list. The second covers a course with no fit
 * section and an unknown id that ends in the failed state.
 */
package cn.dordefen.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.teacher.list.YPTeacherListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/* A screen tall enough to lay out every row of the list at once. */
@Config(qualifiers = "h8000dp")
public class CourseTest extends AppTestBase {

    /** The course screen as home's CourseClickListener opens it. */
    static YPCourseActivity open(String id, String name) {
        // Extras are given as alternating key and value; the keys must match what the screen
        // reads, or it loads no course.
        return start(YPCourseActivity.class, "course_id", id, "course_name", name);
    }

    /** The texts of the rows, after a frame (the screen is tall enough for every row). */
    static List<String> rows(ListView lv) {
        // Reading without this idle would see the views of the previous rows after a data change
        // such as a tab switch.
        idleFor(20);
        return texts(lv);
    }

    /** The screen's list, once the course is in. */
    static ListView loaded(YPCourseActivity a) {
        final ListView lv = (ListView) a.findViewById(R.id.listView);
        // The course comes from the stub server after the activity is built, so reading the
        // adapter before this poll would find it empty.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    @Test
    public void courseShowsItsPartsTabsSwitchChaptersAndOpensTheTeacherList() {
        YPCourseActivity a = open("1", "少儿英语");
        ListView lv = loaded(a);
        List<String> t = rows(lv);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("少儿英语", "价格区间：150-260/小时",
                "1268人学过", "课程简介", "外教与中教配合，让孩子在游戏中爱上英语。", "适学人群", "4-12岁儿童",
                "课程详情", "自然拼读", "日常口语", "绘本阅读", "12节课", "发音", "字母与发音", "4小时", "拼读练习")));
        // Rows of the second chapter stay out of the list until its tab is picked, so only the
        // selected chapter is ever listed.
        assertFalse(t.contains("生活情景"));
        android.text.Spanned count = (android.text.Spanned) ((android.widget.TextView) lv.findViewById(R.id.cs_header_duration)).getText();
        // The first colour span of the header count is taken; the assertion below fixes both the
        // text and the span range 0 to 2, the two digits of "30".
        Object span = count.getSpans(0, count.length(), android.text.style.ForegroundColorSpan.class)[0];
        assertEquals("30节课 0-2", count + " " + count.getSpanStart(span) + "-" + count.getSpanEnd(span));

        ViewGroup tabs = (ViewGroup) lv.findViewById(R.id.sbc_header_container);
        // Child 1 of the tab container is the second chapter; clicking it replaces the chapter
        // rows, so rows must be read again afterwards.
        tabs.getChildAt(1).performClick();
        t = rows(lv);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("生活情景", "表达与展示", "5小时")));
        assertFalse(t.contains("字母与发音"));

        a.findViewById(R.id.btn).performClick();
        // getNextStartedActivity takes the intent off the queue, so the button click must be the
        // only start before this check.
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(YPTeacherListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("course_id"));
        assertEquals("少儿英语", next.getStringExtra("course_name"));
    }

    @Test
    public void aMissingFitDropsItsSectionAndAnUnknownCourseShowsTheFailedState() {
        // Course 3 still has an intro but no fit section, and the fit header is dropped together
        // with it.
        List<String> t = rows(loaded(open("3", "小学数学")));
        assertTrue(t.toString(), t.contains("课程简介") && t.contains("计算能力"));
        assertFalse(t.contains("适学人群"));

        // Logging in first lets the checks below show that an error code other than an expired
        // session keeps the account logged in.
        login("13911000003");
        final YPCourseActivity bad = open("99", null);
        final View root = bad.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("加载失败"));
        // another error code than an expired session toasts and keeps the account
        assertEquals("课程不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(cn.dordefen.common.AccountManager.getInstance().isLoggedIn());
        assertEquals("课程详情", bad.getTitle().toString());
        // On failure the title keeps the fixed screen title even though the name extra is null,
        // and the list stays empty.
        assertEquals(0, ((ListView) bad.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
