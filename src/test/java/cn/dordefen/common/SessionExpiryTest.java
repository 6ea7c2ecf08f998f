package cn.dordefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.course.YPCourseActivity;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SessionExpiryTest extends AppTestBase {

    @Test
    public void aTokenTheServerDoesNotKnowLogsOutAndOpensLogin() {
        loginWithAddresses("13911000001");
        server.stop();
        server = stubserver.ApiServer.start();

        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> !AccountManager.getInstance().isLoggedIn());
        next(main, YPLoginActivity.class);
    }

    @Test
    public void anApplicationRequestOpensLoginInANewTask() {
        YPAccount stale = new YPAccount();
        stale.userPhone = "13911000002";
        stale.userToken = "stale";
        stale.userNickname = "x";
        // The account update makes AddressManager (Application context) fetch the address list.
        AccountManager.getInstance().saveAccount(stale);
        waitFor(() -> !AccountManager.getInstance().isLoggedIn());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YPLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anotherErrorCodeToastsAndKeepsTheAccount() {
        login("13911000003");
        YPCourseActivity course = start(YPCourseActivity.class, "course_id", "999");
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertNull(shadowOf(course).getNextStartedActivity());
    }
}
