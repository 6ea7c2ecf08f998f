/*
 * Tests of the home tab: the looping banner pager with its dot indicator, the eight course
 * buttons, the login button and the banner links. startMain is shared with other tests. It waits
 * for the city list in the sync cache, builds the main activity, and then waits until the first
 * course button shows and the city text has left the locating placeholder. started takes the next
 * started intent and checks its class. swipeLeft and shownPage drive the pager by touch and find
 * the page in view. field reads private int fields by reflection to check the dot indicator.
 */
package cn.dordefen.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.commonUI.PageControlView;
import cn.dordefen.commonUI.YPWebViewActivity;
import cn.dordefen.common.SyncManager;
import cn.dordefen.course.YPCourseActivity;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    /** The main activity with its home tab loaded and the city shown. */
    static YPMainActivity startMain() {
        // The city list is waited for before the activity is built, so the screen starts with it
        // already cached.
        waitFor(() -> SyncManager.getInstance().getCachedData("city_list") != null);
        final YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        final TextView city = (TextView) main.findViewById(R.id.home_select_city);
        // Both conditions must hold: the courses have loaded, which makes the button visible, and
        // a location result has replaced the placeholder.
        waitFor(() -> main.findViewById(R.id.img_btn_1).getVisibility() == View.VISIBLE
                && !"定位中...".contentEquals(city.getText()));
        return main;
    }

    private static int field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared on
        // PageControlView itself; renaming it fails the test with NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    /** The intent of the activity {@code from} started last, checking its class. */
    static Intent started(android.app.Activity from, Class<?> cls) {
        // Each call takes one intent off the queue; if nothing was started, the null intent makes
        // the class check throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger dragged from right to left across the view. */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 80, 0));
        // x goes from 280 to 100 in steps of 20, and the event time t + 300 - x grows from 20 to
        // 200 ms as x falls, so the moves stay in order before the up at t + 300.
        for (int x = 280; x >= 100; x -= 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 80, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 80, 0));
        idleFor(100);
    }

    /** The page the pager shows now. */
    private static View shownPage(ViewPager pager) {
        idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays its pages side by side, so the page whose left edge equals the scroll
            // offset is the one in view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // This is reached when no child lines up with the scroll offset, for example while the
        // pager has not settled.
        throw new AssertionError("no page shown");
    }

    @Test
    public void homeShowsBannerDotsCoursesLoginButtonAndCity() throws Exception {
        YPMainActivity main = startMain();
        assertEquals("上海市", ((TextView) main.findViewById(R.id.home_select_city)).getText().toString());
        View login = main.findViewById(R.id.home_login_btn);
        assertEquals(View.VISIBLE, login.getVisibility());

        // one dot per ad (3 seeded), the dot follows the looping pager
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        PageControlView dots = (PageControlView) main.findViewById(R.id.pageControlView);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // There is one dot per seeded ad, and the adapter's count of Integer.MAX_VALUE is what
        // lets the pager loop.
        assertEquals(3, field(dots, "pageCount"));
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        // Starting at item 4, one left swipe must leave the dot at index 1.
        pager.setCurrentItem(4, false);
        idleFor(100);
        swipeLeft(pager);
        assertEquals(1, field(dots, "currentPage"));

        // four seeded courses: four buttons open their course, the rest do nothing
        int[] ids = {R.id.img_btn_1, R.id.img_btn_2, R.id.img_btn_3, R.id.img_btn_4,
                R.id.img_btn_5, R.id.img_btn_6, R.id.img_btn_7, R.id.img_btn_8};
        for (int i = 0; i < ids.length; i++) {
            // Only the first four buttons, one per seeded course, get a click listener.
            assertEquals(i < 4, main.findViewById(ids[i]).hasOnClickListeners());
        }
        // a drag that the page takes over ends in a cancel; the next tap still opens its course
        View first = main.findViewById(R.id.img_btn_1);
        long t = SystemClock.uptimeMillis();
        // Down, a move of 80 pixels, then cancel: a gesture taken away from the button. It must
        // not leave the button stuck, so the following tap still opens course 1.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 90, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 10, 90, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 550, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(100);
        assertEquals("1", started(main, YPCourseActivity.class).getStringExtra("course_id"));

        main.findViewById(R.id.img_btn_2).performClick();
        Intent course = started(main, YPCourseActivity.class);
        assertEquals("2", course.getStringExtra("course_id"));
        assertEquals("雅思口语", course.getStringExtra("course_name"));

        login.performClick();
        next(main, YPLoginActivity.class);
        login("13900020001");
        // The button hides while the screen is still open, so it follows the login without a
        // restart.
        assertEquals(View.INVISIBLE, login.getVisibility());
    }

    @Test
    public void loginButtonHiddenWhenStartingLoggedIn() {
        login("13900020002");
        YPMainActivity main = startMain();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.home_login_btn).getVisibility());
    }

    @Test
    public void bannerTapsOpenTheirLinks() {
        YPMainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // ad 1: pgy course link
        pager.setCurrentItem(0, false);
        shownPage(pager).performClick();
        Intent course = started(main, YPCourseActivity.class);
        assertEquals("1", course.getStringExtra("course_id"));
        assertEquals("少儿英语", course.getStringExtra("course_name"));
        // ad 2: pgy teacher link
        pager.setCurrentItem(1, false);
        shownPage(pager).performClick();
        Intent teacher = started(main, YPTeacherForCourseActivity.class);
        assertEquals("1001", teacher.getStringExtra("teacher_id"));
        assertEquals("1", teacher.getStringExtra("course_id"));
        // ad 3: http link, shown in the web view; the pager loops on to ad 1
        pager.setCurrentItem(2, false);
        shownPage(pager).performClick();
        Intent web = started(main, YPWebViewActivity.class);
        // An http link opens in the in-app web view, with the link passed in the url extra.
        assertEquals("http://api.example/about.html", web.getStringExtra("url"));
        pager.setCurrentItem(3, false);
        shownPage(pager).performClick();
        assertEquals("1", started(main, YPCourseActivity.class).getStringExtra("course_id"));
    }
}
