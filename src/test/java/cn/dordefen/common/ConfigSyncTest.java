/*
 * Checks that config synced from the server reaches both the cache and the open screens. The test
 * waits for the first sync and checks the cached city list, the service phone shown in the call
 * dialog and the license link. It then changes help_info on the server, rebuilds SyncManager from
 * its stored cache and runs initSync again. Finally it expects the new values in the cache and in
 * the same open screens, and the unchanged keys still cached.
 */
package cn.dordefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.main.AppInitializer;
import cn.dordefen.main.YPMainActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConfigSyncTest extends AppTestBase {

    @Test
    public void startSyncFillsTheCacheAndALaterStartFetchesTheChangedKeys() throws Exception {
        // Nothing in the test starts this first sync; a cached help_info shows that it has
        // finished.
        waitFor(() -> SyncManager.getInstance().getCachedData("help_info") != null);
        assertEquals("上海", ((List) SyncManager.getInstance().getCachedData("city_list").get("city")).get(0));

        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // Lets the user center tab build its views before its phone item is clicked.
        idleFor(100);
        assertEquals("是否拨打电话 400-000-0000", callDialogTitle(main));
        YPLoginActivity login = Robolectric.buildActivity(YPLoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_useragree).performClick();
        assertEquals("http://api.example/license.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        server.setConfig("help_info", "{\"service_tpl\":\"400-111-2222\",\"license_url\":\"http://api.example/l2.html\"}");
        // A later start: the new SyncManager begins with the cache stored by the first sync (type 1).
        Field instance = SyncManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static instance nulled, getInstance(app) has to build a new SyncManager, which
        // must load the stored cache, as the next assertion checks.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Still the old phone: the new value exists only on the server until initSync runs.
        assertEquals("400-000-0000", SyncManager.getInstance(app).getCachedData("help_info").get("service_tpl"));
        AppInitializer.getInstance().initSync(app);
        waitFor(() -> "400-111-2222".equals(SyncManager.getInstance().getCachedData("help_info").get("service_tpl")));
        // Keys that did not change stay in the cache after the later sync.
        assertNotNull(SyncManager.getInstance().getCachedData("city_list"));
        assertNotNull(SyncManager.getInstance().getCachedData("share_template"));

        // The user center hears SYNC_UPDATE_NOTIFICATION and rereads the phone.
        assertEquals("是否拨打电话 400-111-2222", callDialogTitle(main));
        login.findViewById(R.id.login_btn_useragree).performClick();
        assertEquals("http://api.example/l2.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    private static String callDialogTitle(YPMainActivity main) {
        // Clicks the phone item, reads the title of the dialog it opens, and dismisses it so the
        // dialog does not stay open over the next check.
        main.findViewById(R.id.user_center_tel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getTitle().toString();
    }
}
