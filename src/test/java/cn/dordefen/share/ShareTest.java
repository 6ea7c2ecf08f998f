/*
 * Tests the share sheet. It is opened from a screen's title bar, and each platform button posts
 * through UMSocialService. Each post's title, text, url and image come from the cached
 * share_template, filled with the screen's ids and names. UMSocialService.posted is a static list
 * shared by all tests, so noPosts clears it and waits for the template before each test. share()
 * then checks that one tap appends exactly one post and returns it. The class template is
 * exercised by building the sheet directly from the extras the order screens pass.
 */
package cn.dordefen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.course.YPCourseActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

    @Before
    public void noPosts() {
        // The posted list is static and outlives a test, so it is emptied before each one.
        UMSocialService.posted.clear();
        // Every sheet fills its texts from the template, so tests start only after it is cached.
        waitFor(() -> SyncManager.getInstance().getCachedData("share_template") != null);
    }

    /** Taps the share button of a screen's title bar and opens the sheet it starts. */
    private static YPShareActivity openSheet(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.root_nav_right)).getChildAt(0).performClick();
        // The first child of the title bar's right container is the share button, and its tap
        // starts the sheet.
        return next(screen, YPShareActivity.class);
    }

    private static UMSocialService.Post share(YPShareActivity sheet, int id) {
        // The size before the tap is the index of the new post. For example, after two earlier
        // shares before=2, and the new post is posted.get(2).
        int before = UMSocialService.posted.size();
        sheet.findViewById(id).performClick();
        // Idles 100 ms so the post completes and its success toast appears before the checks.
        idleFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, UMSocialService.posted.size());
        return UMSocialService.posted.get(before);
    }

    @Test
    public void courseShareFillsTheTemplateAndPostsToEachPlatform() {
        Intent intent = new Intent().putExtra("course_id", "1").putExtra("course_name", "少儿英语");
        YPCourseActivity course = Robolectric.buildActivity(YPCourseActivity.class, intent).setup().get();
        YPShareActivity sheet = openSheet(course);

        UMSocialService.Post p = share(sheet, R.id.share_wechat);
        assertEquals(SHARE_MEDIA.WEIXIN, p.platform);
        assertEquals("我在拼课学少儿英语", p.title);
        assertEquals("少儿英语，好老师上门授课，快来一起学吧！", p.text);
        // The course id from the intent is filled into the template's url.
        assertEquals("http://api.example/share/course.html?cid=1", p.url);
        assertEquals("http://api.example/img/share_course.png", p.imageUrl);

        p = share(sheet, R.id.share_moments);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, p.platform);
        assertEquals("http://api.example/share/course.html?cid=1", p.url);
        p = share(sheet, R.id.share_weibo);
        assertEquals(SHARE_MEDIA.SINA, p.platform);
        // Weibo gets no separate url. The url is appended to the text after a single space.
        assertEquals("少儿英语，好老师上门授课，快来一起学吧！ http://api.example/share/course.html?cid=1", p.text);
        p = share(sheet, R.id.share_qzone);
        assertEquals(SHARE_MEDIA.QZONE, p.platform);
        assertEquals("我在拼课学少儿英语", p.title);

        // a tap outside the buttons closes the sheet
        assertTrue(!sheet.isFinishing());
        // Tapping the container around the buttons finishes the sheet.
        sheet.findViewById(R.id.activity_share_container).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void teacherShareNamesTheTeacherOnceLoaded() {
        Intent intent = new Intent().putExtra("teacher_id", "1001").putExtra("course_id", "1")
                .putExtra("course_name", "少儿英语");
        final YPTeacherForCourseActivity teacher = Robolectric.buildActivity(YPTeacherForCourseActivity.class, intent).setup().get();
        // The share title is filled from the teacher's name, so sharing waits until the name has
        // loaded.
        waitFor(() -> texts(teacher.getWindow().getDecorView()).contains("Emma Wilson"));
        UMSocialService.Post p = share(openSheet(teacher), R.id.share_wechat);
        assertEquals("推荐老师Emma Wilson", p.title);
        assertEquals("http://api.example/share/teacher.html?tid=1001", p.url);
    }

    @Test
    public void classSheetOffersOnlyWechat() {
        // the extras the order screens build from the "class" template
        java.util.Map t = (java.util.Map) SyncManager.getInstance().getCachedData("share_template").get("class");
        // Passes the raw class template fields. The order ids and course name are filled in by the
        // sheet itself, as the url and text checks show.
        Intent intent = new Intent().putExtra("title", (String) t.get("title")).putExtra("text", (String) t.get("text"))
                .putExtra("url", (String) t.get("url")).putExtra("img", (String) t.get("img"))
                .putExtra("from", "class").putExtra("orderId", "7").putExtra("orderLineId", "8")
                .putExtra("courseName", "少儿英语");
        YPShareActivity sheet = Robolectric.buildActivity(YPShareActivity.class, intent).setup().get();
        // For from=class, only the WeChat and moments buttons stay visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_weibo).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.share_qzone).getVisibility());
        UMSocialService.Post p = share(sheet, R.id.share_moments);
        // The url carries the order id as oid and the line id as lid.
        assertEquals("http://api.example/share/class.html?oid=7&lid=8", p.url);
        assertEquals("在拼课上完了一节少儿英语，推荐给你！", p.text);
    }
}
