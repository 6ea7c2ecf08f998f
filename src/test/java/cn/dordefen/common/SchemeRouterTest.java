/*
 * Feeds SchemeRouter links in the app's pgy scheme and reads which activity each one starts from
 * the main screen. A login link opens login, and a course link with only cid opens the course
 * screen without a course name extra. A teacher link, a course link with no cid, an unknown host
 * path, a nested path and null all start nothing.
 */
package cn.dordefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.dordefen.AppTestBase;
import cn.dordefen.course.YPCourseActivity;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The banner links SchemeRouter opens besides the seeded ones (HomeTest taps those). */
public class SchemeRouterTest extends AppTestBase {

    @Test
    public void loginLinkOpensLoginAndIncompleteOrUnknownLinksOpenNothing() {
        Activity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        SchemeRouter router = SchemeRouter.getInstance();

        router.openUrl("pgy://app/login", main);
        assertEquals(YPLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the course name is optional
        router.openUrl("pgy://app/course?cid=3", main);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(YPCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("course_id"));
        // The course id extra is enough; no name extra is added when the link carries none.
        assertTrue(!course.hasExtra("course_name"));

        router.openUrl("pgy://app/teacher?tid=1001", main);
        router.openUrl("pgy://app/course?cname=x", main);
        router.openUrl("pgy://app/unknown?cid=1", main);
        router.openUrl("pgy://app/course/1?cid=1", main);
        router.openUrl(null, main);
        // getNextStartedActivity removes one Intent per call, so this null shows that none of the
        // five links above started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        // isSchemeUrl tells the app's own links apart from plain web links.
        assertTrue(router.isSchemeUrl("pgy://app/login") && !router.isSchemeUrl("http://api.example/about.html"));
    }
}
