/*
 * Tests the address screens: the manager list, the editor and the place suggestion search, both
 * from the Me tab and built directly from intents. Events records what is posted on the default
 * EventBus, so tests can wait for list reloads and read the address a pick returns. held asks the
 * server for the account's addresses, so checks see what was stored rather than the app's cache.
 * One test holds the backend's monitor so a save overlaps a pending list fetch.
 */
package cn.dordefen.usercenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.YPAccount;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.main.YPMainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;

import stubserver.ApiServer;

public class AddressTest extends AppTestBase {

    /** Records the events posted on the bus, as a screen's caller receives them. */
    public static class Events {
        final List<EventMessage> got = new ArrayList<EventMessage>();

        public void onEventMainThread(EventMessage msg) {
            got.add(msg);
        }

        int count(String type) {
            int n = 0;
            for (EventMessage m : got) {
                n += m.getType().equals(type) ? 1 : 0;
            }
            return n;
        }

        EventMessage last(String type) {
            EventMessage found = null;
            for (EventMessage m : got) {
                found = m.getType().equals(type) ? m : found;
            }
            return found;
        }
    }

    /** The list's rows (header and footer left out), each as its texts joined by "|". */
    private static List<String> rows(ListView list) {
        // A 4000 layout makes every row a child; children are indexed from the first visible
        // position while the loop counts adapter positions, so with one header and nothing
        // scrolled, row 0 is child 1.
        layout(list, 4000);
        List<String> out = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(String.join("|", texts(list.getChildAt(i - list.getFirstVisiblePosition()))));
        }
        return out;
    }

    private static void tap(ListView list, int row) {
        layout(list, 4000);
        // The shadow's performItemClick takes an adapter position, so the header count is added to
        // the row index.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + row);
    }

    private static ListView list(android.app.Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static void save(YPAddressEditActivity editor) {
        ((ViewGroup) editor.findViewById(R.id.root_nav_right)).getChildAt(0).performClick();
    }

    private static EditText detail(YPAddressEditActivity editor) {
        layout(list(editor, R.id.address_edit_list), 4000);
        // The detail input is in the editor list's second child; this assumes the list is laid out
        // and not scrolled.
        return (EditText) list(editor, R.id.address_edit_list).getChildAt(1).findViewById(R.id.add_edit_edit);
    }

    private static String screen(android.app.Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    @Test
    public void meAddsEditsAndDeletesAnAddressThroughPlaceSearch() {
        final YPAccount a = login("13905100001");
        final Events events = new Events();
        EventBus.getDefault().register(events);
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        // Waits for the location result before going on, so the suggestion screen can list places
        // near the fix.
        waitFor(() -> AppState.getInstance().poiResult != null);
        main.findViewById(R.id.tab_my).performClick();
        idleFor(100);
        main.findViewById(R.id.user_center_address_rl).performClick();
        final YPAddressManagerActiviy manager = next(main, YPAddressManagerActiviy.class);
        waitFor(() -> screen(manager).contains("还没有常用地址"));
        // With no addresses the manager shows a two-line empty message.
        assertTrue(screen(manager).contains("还没有常用地址\n点击下方按钮添加常用地址"));

        manager.findViewById(R.id.ad_manager_new).performClick();
        YPAddressEditActivity editor = next(manager, YPAddressEditActivity.class);
        // Row 0 of the editor list opens the place search.
        tap(list(editor, R.id.address_edit_list), 0);
        final YPAddressSuggestActivity suggest = next(editor, YPAddressSuggestActivity.class);
        waitFor(() -> rows(list(suggest, R.id.address_suggest_list)).size() > 0);
        // nearby 小区 from the location fix, nearest first
        assertTrue(rows(list(suggest, R.id.address_suggest_list)).get(0), rows(list(suggest, R.id.address_suggest_list)).get(0).startsWith("西藏中路小区|"));
        ((SearchView) suggest.findViewById(R.id.search)).setQuery("人民", false);
        waitFor(() -> rows(list(suggest, R.id.address_suggest_list)).equals(Arrays.asList("人民广场|黄浦区人民大道120号")));
        tap(list(suggest, R.id.address_suggest_list), 0);
        assertTrue(suggest.isFinishing());
        // The picked place is written into the editor, which stays open.
        assertEquals("人民广场", ((TextView) editor.findViewById(R.id.add_edit_address)).getText().toString());

        detail(editor).setText("3号楼101");
        save(editor);
        // the nickname is still the phone: the name is asked for first
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.fillname_name)).setText("张三");
        dialog.findViewById(R.id.fillname_ok).performClick();
        // The count is taken before the name is saved, so the wait below needs a notification that
        // comes after it.
        final int updates = events.count("ADDRESS_UPDATE_NOTIFICATION");
        waitFor(() -> "张三".equals(AccountManager.getInstance().getAccount().userNickname));
        // the account change reloads the address list; the user saves once it is in
        waitFor(() -> events.count("ADDRESS_UPDATE_NOTIFICATION") > updates);
        // This second save goes through without the name dialog and finishes the editor.
        save(editor);
        assertTrue(editor.isFinishing());
        waitFor(() -> rows(list(manager, R.id.ad_manager_list)).equals(Arrays.asList("人民广场 3号楼101")));
        // address_id is set once the server has stored the address; only then is held checked for
        // the detail and latitude.
        waitFor(() -> AddressManager.getInstance().getAddressList().get(0).address_id != null);
        String held = held(a);
        assertTrue(held, held.contains("\"3号楼101\"") && held.contains("\"lat\":31.2317"));

        // edit through the row's icon
        layout(list(manager, R.id.ad_manager_list), 4000);
        // The row's edit icon opens the editor for that row's address.
        list(manager, R.id.ad_manager_list).getChildAt(0).findViewById(R.id.ad_manager_edit).performClick();
        editor = next(manager, YPAddressEditActivity.class);
        detail(editor).setText("5号楼202");
        save(editor);
        waitFor(() -> rows(list(manager, R.id.ad_manager_list)).equals(Arrays.asList("人民广场 5号楼202")));
        waitFor(() -> held(a).contains("5号楼202"));
        // The edit replaced the old detail instead of adding a second address.
        assertTrue(!held(a).contains("3号楼101"));

        list(manager, R.id.ad_manager_list).getChildAt(0).findViewById(R.id.ad_manager_edit).performClick();
        editor = next(manager, YPAddressEditActivity.class);
        // For an existing address the editor list has a delete row at index 2; tapping it finishes
        // the editor and empties the server's list.
        tap(list(editor, R.id.address_edit_list), 2);
        assertTrue(editor.isFinishing());
        waitFor(() -> screen(manager).contains("还没有常用地址"));
        waitFor(() -> held(a).contains("\"address_list\":[]"));
    }

    @Test
    public void pickModeReturnsTheTappedAddressAndMarksItLastUsed() {
        final Events caller = new Events();
        EventBus.getDefault().register(caller);
        YPAccount a = login("13905100002");
        // the list fetched at login is in before the addresses come from elsewhere
        waitFor(() -> caller.count("ADDRESS_UPDATE_NOTIFICATION") == 1);
        // op_type=1 adds an address straight on the server, without the app's manager.
        call(a, "c/s/processaddress", "op_type=1&location=人民广场&address_detail=1号&lat=31.2317&lng=121.4726");
        call(a, "c/s/processaddress", "op_type=1&location=福州路小区&address_detail=2号&lat=31.235&lng=121.48");
        // the intent order/AddressClickListener builds
        Intent intent = new Intent().putExtra("type", 1);
        final YPAddressManagerActiviy pick = Robolectric.buildActivity(YPAddressManagerActiviy.class, intent).setup().get();
        waitFor(() -> rows(list(pick, R.id.ad_manager_list)).equals(Arrays.asList("人民广场 1号", "福州路小区 2号")));
        tap(list(pick, R.id.ad_manager_list), 1);
        assertTrue(pick.isFinishing());
        // In pick mode a tap finishes the screen and posts the address under the
        // YPAddressManagerActiviy_delegate type.
        YPAddressEntity picked = (YPAddressEntity) caller.last("YPAddressManagerActiviy_delegate").getData();
        assertEquals("福州路小区 2号", picked.getFullAddress());
        assertEquals(121.48, picked.lng.doubleValue(), 1e-9);
        // Unregistered so later posts are not recorded after this check.
        EventBus.getDefault().unregister(caller);

        final YPAddressManagerActiviy manage = Robolectric.buildActivity(YPAddressManagerActiviy.class).setup().get();
        // The address picked last is marked with the last-used prefix in a plain manager list.
        waitFor(() -> rows(list(manage, R.id.ad_manager_list)).equals(Arrays.asList("人民广场 1号", "【上次使用】福州路小区 2号")));
        // outside pick mode a row tap does nothing
        tap(list(manage, R.id.ad_manager_list), 0);
        assertTrue(!manage.isFinishing());

        // logged out, none of this account's addresses is offered
        AccountManager.getInstance().clearAccount();
        // After clearAccount no default address is offered.
        assertNull(AddressManager.getInstance().getDefaultAddress());
    }

    @Test
    public void anAddressSavedWhileTheListLoadsReachesTheServer() throws Exception {
        loginWithAddresses("13905100004");
        final YPAddressEntity a = new YPAddressEntity();
        a.location = "人民广场";
        a.address_detail = "7号";
        a.lat = 31.2304;
        a.lng = 121.4737;
        // Reflection gets the private backend so the test can lock on it.
        Field f = ApiServer.class.getDeclaredField("backend");
        f.setAccessible(true);
        // the server holds the list's reply until the address is saved
        synchronized (f.get(server)) {
            AddressManager.getInstance().fetchList();
            AddressManager.getInstance().upsertAddress(a);
        }
        waitFor(() -> a.address_id != null);
        // The reply that came in late must not wipe out the address saved meanwhile.
        assertEquals(Arrays.asList(a), AddressManager.getInstance().getAddressList());
        assertTrue(held(AccountManager.getInstance().getAccount()).contains("7号"));
    }

    @Test
    public void aRowScrolledIntoViewEditsItsOwnAddress() {
        // the list fetched at login is in before the addresses come from elsewhere
        loginWithAddresses("13905100006");
        YPAccount a = AccountManager.getInstance().getAccount();
        // Eight addresses are added on the server after login, so only the manager's own load sees
        // them.
        for (int i = 0; i < 8; i++) {
            call(a, "c/s/processaddress", "op_type=1&location=人民广场&address_detail=" + i + "号&lat=31.2317&lng=121.4726");
        }
        final YPAddressManagerActiviy manager = Robolectric.buildActivity(YPAddressManagerActiviy.class).setup().get();
        final ListView list = list(manager, R.id.ad_manager_list);
        waitFor(() -> list.getAdapter().getCount() == 8);
        // A 120 height shows only a few rows, so scrolling has to reuse row views.
        layout(list, 120);
        // row views scrolled off the top come back for the rows below
        for (int k = 0; k < 8; k++) {
            // Eight scrolls of 50 move 400 in all, enough to bring the last row, position 7, into
            // view.
            list.scrollListBy(50);
        }
        assertEquals(7, list.getLastVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each visible row's edit icon must start the editor with the address that row shows,
            // not the one its view showed before it was reused.
            row.findViewById(R.id.ad_manager_edit).performClick();
            YPAddressEntity edited = (YPAddressEntity) shadowOf(manager).getNextStartedActivity().getSerializableExtra("address");
            assertEquals(((TextView) row.findViewById(R.id.ad_manager_content)).getText().toString(), edited.getFullAddress());
        }
    }

    @Test
    public void editorWantsDetailAndPlaceAndAsksForTheNameOnlyOnce() {
        login("13905100003");
        YPAddressEditActivity editor = Robolectric.buildActivity(YPAddressEditActivity.class).setup().get();
        // a new address has no delete row
        assertEquals(2, list(editor, R.id.address_edit_list).getAdapter().getCount());
        // Saving an empty form shows the missing-address error.
        save(editor);
        assertTrue(screen(ShadowAlertDialog.getLatestAlertDialog()).contains("地址不能为空"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A detail alone is not enough; the place is still missing, so the same error shows again.
        detail(editor).setText("8号");
        save(editor);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(screen(ShadowAlertDialog.getLatestAlertDialog()).contains("地址不能为空"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // setLocation fills in the place directly instead of going through the search screen.
        editor.setLocation("人民广场", 31.2317, 121.4726, "上海市");
        save(editor);
        // With the place and detail set, the save first asks for a name because the nickname is
        // still the phone.
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(nameDialog.findViewById(R.id.fillname_ok));
        nameDialog.dismiss();
        assertTrue(!editor.isFinishing());
        // no name given: the next save goes through
        save(editor);
        assertTrue(editor.isFinishing());
        waitFor(() -> AddressManager.getInstance().getAddressList().size() == 1
                && AddressManager.getInstance().getAddressList().get(0).address_id != null);
        // With no name given, the saved address takes the phone as its name.
        assertEquals("13905100003", AddressManager.getInstance().getAddressList().get(0).name);
    }

    private static String screen(android.app.Dialog d) {
        // Joins the dialog's texts so checks can look for a message anywhere in the dialog.
        return String.join("|", texts(d.getWindow().getDecorView()));
    }

    /** The addresses the server holds for the account, as JSON text. */
    private static String held(YPAccount a) {
        // Fetches the list from the server on every call, so repeated checks in a wait see its
        // latest state.
        return call(a, "c/s/getaddresslist", "").toString();
    }
}
