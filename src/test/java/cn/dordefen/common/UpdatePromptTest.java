/*
 * Drives UpdateManager's update prompt by changing new_ver_android on the server. After the first
 * sync the main screen shows no dialog. syncAndCheck then sets the version config, syncs, advances
 * the clock 3.5 s and returns the prompt that appears. An optional update prompts once and a later
 * check stays silent, while a forced one prompts again on every check. Each positive click must
 * raise c.requested by exactly one.
 */
package cn.dordefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.dordefen.AppTestBase;
import cn.dordefen.main.YPMainActivity;

import com.umeng.update.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdatePromptTest extends AppTestBase {

    @Test
    public void aNewerVersionIsAskedOnceAndAForcedOneEveryTime() {
        waitFor(() -> SyncManager.getInstance().getCachedData("help_info") != null);
        Robolectric.buildActivity(YPMainActivity.class).setup();
        // 3.5 s of looper time, the same wait used after every check below, lets a pending update
        // check show its dialog.
        idleFor(3500);
        // The seed's version is the app's own: no prompt.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // 1.0.10 is newer than the app's 1.0.3, though it sorts before it as text
        AlertDialog dialog = syncAndCheck("{\"new_ver\":\"1.0.10\",\"ver_info\":\"新功能\",\"force_update\":0,"
                + "\"ver_url\":\"http://api.example/download/app.apk\"}");
        assertEquals("新功能", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Read before the click, so the assertion counts only that click.
        int requested = c.requested.get();
        clickPositive(dialog, "更新");
        assertEquals(requested + 1, c.requested.get());

        UpdateManager.getInstance().scheduleCheck();
        idleFor(3500);
        // Still one dialog in total: the optional version that already prompted is not asked
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog = syncAndCheck("{\"new_ver\":\"1.0.4\",\"ver_info\":\"必须更新\",\"force_update\":1,"
                + "\"ver_url\":\"http://api.example/download/app.apk\"}");
        clickPositive(dialog, "立即更新");
        assertEquals(requested + 2, c.requested.get());
        int shown = ShadowDialog.getShownDialogs().size();
        UpdateManager.getInstance().scheduleCheck();
        idleFor(3500);
        // One more dialog: a forced update prompts on every check, even after its button was
        // clicked.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Changes the config, syncs, and returns the prompt the update check then shows. */
    private static AlertDialog syncAndCheck(final String version) {
        int shown = ShadowDialog.getShownDialogs().size();
        server.setConfig("new_ver_android", version);
        SyncManager.getInstance().startSync();
        // The sync is done once the JSON text contains a quote followed by the cached ver_info,
        // that is, once the new version's text has reached the cache.
        waitFor(() -> version.contains("\"" + SyncManager.getInstance().getCachedData("new_ver_android").get("ver_info")));
        idleFor(3500);
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本了", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void clickPositive(AlertDialog dialog, String label) {
        assertEquals(label, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // performClick returns true only when a click listener ran; the idle afterwards lets the
        // work the click posted finish.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        idleFor(100);
    }
}
