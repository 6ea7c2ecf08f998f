/*
 * Tests the Me tab of the main screen. openMe logs in when given a phone, builds the main activity
 * and returns the UserCenterFragment. The tests then click the fragment's controls and check the
 * views, the account, intents started and the profile read through the fragment's private model.
 * Photo tests feed results back through the shadow activity and register a content provider for
 * the camera path.
 */
package cn.dordefen.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.SyncManager;
import cn.dordefen.commonUI.YPWebViewActivity;
import cn.dordefen.main.YPMainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UserCenterTest extends AppTestBase {
    /**
     * Set by openMe and read by name() and the test bodies, so openMe must run first in each test.
     */
    private YPMainActivity main;

    /** Starts the main screen (logged in when phone is set) and opens the Me tab. */
    private UserCenterFragment openMe(String phone) {
        if (phone != null) {
            login(phone);
        }
        main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        idleFor(100);
        // Finds the fragment by type among those the fragment manager holds; it fails if the tab
        // click has not added one.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                return (UserCenterFragment) f;
            }
        }
        throw new AssertionError("no user center");
    }

    private String name() {
        return ((TextView) main.findViewById(R.id.user_center_name)).getText().toString();
    }

    /**
     * Reads the private model field by reflection; it returns null while no user entity has
     * loaded.
     */
    private static YPUserCenterUserEntity profile(UserCenterFragment f) throws Exception {
        Field field = UserCenterFragment.class.getDeclaredField("model");
        field.setAccessible(true);
        YPUserCenterEntity entity = ((UserCenterModel) field.get(f)).userEntity;
        return entity == null ? null : entity.user;
    }

    @Test
    public void loggedInShowsTheProfileAndLogoutReachesEveryTab() {
        openMe("13900041001");
        waitFor(() -> name().equals("13900041001"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_center_header_rl).getVisibility());
        // The login panel is hidden with INVISIBLE, not GONE, and the checks below expect the same
        // value after logout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.user_center_login_rl).getVisibility());

        main.findViewById(R.id.user_center_logout).performClick();
        idleFor(100);
        assertNull(AccountManager.getInstance().getAccount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_center_login_rl).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.user_center_logout).getVisibility());
        // Logout must reach the other tabs too: the order tab then shows its login prompt.
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> texts(main.findViewById(R.id.fragment_container)).contains("登录学苑开启您的学习之旅吧~"));
    }

    @Test
    public void newNicknameReachesServerAccountAndProfile() {
        openMe("13900041002");
        waitFor(() -> name().equals("13900041002"));
        main.findViewById(R.id.user_center_edit_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fillname_name)).setText("王小明");
        dialog.findViewById(R.id.fillname_ok).performClick();
        // The dialog closes at once, while the new name shows only after the server replies.
        assertFalse(dialog.isShowing());
        waitFor(() -> name().equals("王小明"));
        assertEquals("王小明", AccountManager.getInstance().getAccount().userNickname);
    }

    /** The system's media provider, which scans the camera's output file (targetSdk 22). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraAndGalleryPhotosAreCroppedUploadedAndShown() throws Exception {
        UserCenterFragment me = openMe("13900041003");
        waitFor(() -> name().equals("13900041003"));
        assertNull(profile(me).photo);

        main.findViewById(R.id.user_center_user_photo).performClick();
        // The negative button takes the gallery path, which starts an ACTION_PICK intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's Uri goes unchanged into the crop intent's data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getData().toString());

        // The provider is registered only before the camera path; the gallery path above ran
        // without it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.user_center_user_photo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // backing out of the camera crops nothing
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A successful capture with no result intent crops the fragment's photoFile.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.fromFile(me.photoFile), crop.getData());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        // The crop result carries the bitmap in the data extra; after the upload the profile's
        // photo becomes a server URL.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> profile(me).photo != null);
        assertTrue(profile(me).photo.startsWith("http://api.example/avatar/"));
    }

    @Test
    public void loggedOutShowsTheLoginPanelAndServicePhoneIsCalledAfterConfirming() {
        final UserCenterFragment me = openMe(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_center_login_rl).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.user_center_header_rl).getVisibility());
        // The service phone arrives asynchronously, so the wait makes sure it is set before the
        // tel button is tapped.
        waitFor(() -> "400-000-0000".equals(me.servicePhone));
        main.findViewById(R.id.user_center_tel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打电话 400-000-0000", shadowOf(dialog).getTitle().toString());
        // The call intent starts only after the positive button, not when the dialog opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void aboutOpensTheAgreement() {
        openMe(null);
        // Waits for the cached help_info entry before opening About, so the agreement link has its
        // URL.
        waitFor(() -> SyncManager.getInstance().getCachedData("help_info") != null);
        main.findViewById(R.id.user_center_about).performClick();
        YPAboutActivity about = next(main, YPAboutActivity.class);
        about.findViewById(R.id.about_useragree).performClick();
        YPWebViewActivity web = next(about, YPWebViewActivity.class);
        assertEquals("http://api.example/license.html", web.getIntent().getStringExtra("url"));
    }
}
