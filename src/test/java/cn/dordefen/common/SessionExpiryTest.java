/*
 * Saves an account whose token the server does not know, then expects the app to log it out and
 * open login from the Application context. Android requires a start from that context to carry
 * FLAG_ACTIVITY_NEW_TASK.
 */
package cn.dordefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dordefen.AppTestBase;
import cn.dordefen.usercenter.login.YPLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionExpiryTest extends AppTestBase {

    @Test
    public void anApplicationRequestOpensLoginInANewTask() {
        YPAccount stale = new YPAccount();
        stale.userPhone = "13911000002";
        stale.userToken = "stale";
        stale.userNickname = "x";
        // The account update makes AddressManager (Application context) fetch the address list.
        AccountManager.getInstance().saveAccount(stale);
        // Waits on isLoggedIn, so the logout has already run by the time the started Intent is
        // read.
        waitFor(() -> !AccountManager.getInstance().isLoggedIn());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YPLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
