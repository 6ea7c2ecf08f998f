/*
 * Robolectric tests drive the teacher list screen opened for course 1. Each test waits until the
 * presenter has no request in flight and the ListView shows the expected rows, then clicks sort
 * buttons, filter items, the load-more footer, the location bar or the error overlay. It then
 * checks the rows, the location text and the intents started. Rows are read only from laid-out
 * children tagged with a TeacherListItemHolder, so every read idles the looper first. Paging is
 * set up by editing the server's private backend through reflection, and the failure tests clear a
 * system property or stop and replace the inherited server.
 */
package cn.dordefen.teacher.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.YPAddressEntity;
import cn.dordefen.commonUI.DropdownItem;
import cn.dordefen.teacher.course.YPTeacherForCourseActivity;
import cn.dordefen.usercenter.address.YPAddressEditActivity;
import cn.dordefen.usercenter.address.YPAddressManagerActiviy;
import cn.dordefen.usercenter.address.YPAddressSuggestActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

/* A screen tall enough to lay out every row of the list at once. */
@Config(qualifiers = "h8000dp")
public class TeacherListTest extends AppTestBase {

    /** The teacher list as the course screen's 选择老师 opens it. */
    static YPTeacherListActivity open() {
        // Passes course_id and course_name as string extras; the detail intent checked later must
        // carry the same course_id back.
        return start(YPTeacherListActivity.class, "course_id", "1", "course_name", "少儿英语");
    }

    /**
     * Only advances the looper with idleFor(20), so queued adapter changes and layout have run
     * before child views are read.
     */
    static void layout(ListView lv) {
        idleFor(20);
    }

    /** The teacher names of the rows, in order. */
    static List<String> names(ListView lv) {
        // getChildAt sees only views the ListView has laid out, and the tall screen qualifier lets
        // every row be one; any child without a TeacherListItemHolder tag is skipped, so only item
        // rows count.
        layout(lv);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (row.getTag() instanceof TeacherListItemHolder) {
                out.add(((TextView) row.findViewById(R.id.tea_listitem_name)).getText().toString());
            }
        }
        return out;
    }

    static ListView loaded(final YPTeacherListActivity a, final int rows) {
        final ListView lv = (ListView) a.findViewById(R.id.tea_list_listview);
        // Requiring both conditions keeps the old rows from matching while a reload is still
        // pending, even when the new list will have the same count.
        waitFor(() -> !a.presenter.isRequesting() && names(lv).size() == rows);
        return lv;
    }

    /**
     * Reads the location bar text, which changes as the location fix succeeds, fails or is
     * replaced by a picked place.
     */
    static String location(YPTeacherListActivity a) {
        return ((TextView) a.findViewById(R.id.tea_location_textview)).getText().toString();
    }

    @Test
    public void rowsSortFilterAndOpenTheTeacherDetail() {
        final YPTeacherListActivity a = open();
        ListView lv = loaded(a, 5);
        assertEquals(Arrays.asList("李静", "Emma Wilson", "Sophie Martin", "Jack Brown", "张琳"), names(lv));
        assertTrue(texts(lv).containsAll(Arrays.asList("￥160/小时", "英语专业八级 师范大学毕业", "耐心细致，孩子喜欢")));
        // The bar shows a placeholder until the fix arrives, so the wait keeps the comparison
        // below from reading the placeholder.
        waitFor(() -> !location(a).equals("正在定位..."));
        assertEquals("西藏中路小区", location(a));

        a.findViewById(R.id.select2).performClick();
        // The wait keys on the third row becoming the teacher that was last before, so the full
        // order is compared only after the re-sorted reply is shown.
        waitFor(() -> !a.presenter.isRequesting() && names(lv).get(2).equals("张琳"));
        assertEquals(Arrays.asList("李静", "Emma Wilson", "张琳", "Jack Brown", "Sophie Martin"), names(lv));

        a.filterButton.performClick();
        // Opening the filter shows both the dropdown and the mask over the list.
        assertEquals(View.VISIBLE, a.filterListView.getVisibility());
        assertEquals(View.VISIBLE, a.maskView.getVisibility());
        tapItem(a, "只看外教");
        waitFor(() -> !a.presenter.isRequesting() && names(lv).size() == 3);
        assertEquals(Arrays.asList("Emma Wilson", "Jack Brown", "Sophie Martin"), names(lv));
        a.filterButton.performClick();
        tapItem(a, "只看中教");
        waitFor(() -> !a.presenter.isRequesting() && names(lv).size() == 2);
        assertEquals(Arrays.asList("李静", "张琳"), names(lv));
        a.filterButton.performClick();
        tapItem(a, "查看全部");
        // Showing all five again before switching back to select1 lets the next wait check that
        // sort's third row.
        loaded(a, 5);
        a.findViewById(R.id.select1).performClick();
        waitFor(() -> !a.presenter.isRequesting() && names(lv).get(2).equals("Sophie Martin"));

        // Child indexes count header views, so adding getHeaderViewsCount picks the second item
        // row, whose name is names(lv).get(1).
        View row = lv.getChildAt(lv.getHeaderViewsCount() + 1);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // The click starts the course detail screen with the course id, the tapped teacher's name
        // and lat and lng as strings.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YPTeacherForCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("course_id"));
        assertEquals(names(lv).get(1), next.getStringExtra("teacher_name"));
        assertEquals("31.2304", next.getStringExtra("lat"));
        assertEquals("121.4737", next.getStringExtra("lng"));
    }

    /**
     * Clicks the dropdown child whose tag is a DropdownItem with the given key; if none matches it
     * fails with the key as the message.
     */
    static void tapItem(YPTeacherListActivity a, String key) {
        ViewGroup items = a.filterListView.itemContainer;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getTag() instanceof DropdownItem
                    && ((DropdownItem) items.getChildAt(i).getTag()).key.equals(key)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Seven more teachers make twelve for course 1: the first load shows ten, and the footer
        // click appends the other two.
        addTeachers(7);
        YPTeacherListActivity a = open();
        ListView lv = loaded(a, 10);
        // The last child wraps the footer; its first child is the load-more view, visible while
        // more remain and gone after the last page.
        View footer = ((ViewGroup) lv.getChildAt(lv.getChildCount() - 1)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        loaded(a, 12);
        assertEquals(View.GONE, footer.getVisibility());
    }

    /** Gives course 1 more teachers than one page holds, as copies of teacher 1001. */
    @SuppressWarnings("unchecked")
    static void addTeachers(int n) throws Exception {
        // Reaches the server's private backend, then its teachers map keyed by id, and the nested
        // Teacher class's (JSONObject, int) constructor and its j field.
        Field f = ApiServer.class.getDeclaredField("backend");
        f.setAccessible(true);
        Object backend = f.get(server);
        Field tf = backend.getClass().getDeclaredField("teachers");
        tf.setAccessible(true);
        Map<Integer, Object> teachers = (Map<Integer, Object>) tf.get(backend);
        Class<?> tc = Class.forName("stubserver.Backend$Teacher");
        Constructor<?> c = tc.getDeclaredConstructor(JSONObject.class, int.class);
        c.setAccessible(true);
        Field jf = tc.getDeclaredField("j");
        jf.setAccessible(true);
        JSONObject base = (JSONObject) jf.get(teachers.get(1001));
        for (int i = 0; i < n; i++) {
            // Each copy is parsed from base's text, so clones share no JSON object; ids run from
            // 2000, so n = 7 adds 2000 to 2006, named T0 to T6.
            JSONObject j = new JSONObject(base.toString()).put("id", 2000 + i).put("name", "T" + i);
            teachers.put(2000 + i, c.newInstance(j, 1));
        }
    }

    @Test
    public void loggedOutTheLocationBarPicksASuggestedPlaceAndReloadsForIt() {
        final YPTeacherListActivity a = open();
        ListView lv = loaded(a, 5);
        // Logged out, the bottom bar opens place suggestions instead of an address screen.
        a.findViewById(R.id.tea_list_bottom).performClick();
        YPAddressSuggestActivity s = next(a, YPAddressSuggestActivity.class);
        ListView sl = (ListView) s.findViewById(R.id.address_suggest_list);
        // The first suggestions must be in before typing; the next wait then requires the query's
        // single matching row.
        waitFor(() -> sl.getAdapter().getCount() > 0);
        ((SearchView) s.findViewById(R.id.search)).setQuery("陆家嘴", false);
        waitFor(() -> sl.getAdapter().getCount() == 1 && texts(layout(sl, 4000).getChildAt(0)).contains("陆家嘴小区"));
        // Picking a row finishes the suggestion screen; the list reloads for the picked place,
        // whose coordinates the presenter now holds.
        sl.performItemClick(sl.getChildAt(0), 0, 0);
        assertTrue(s.isFinishing());
        waitFor(() -> !a.presenter.isRequesting() && names(lv).get(1).equals("Jack Brown"));
        assertEquals("陆家嘴小区", location(a));
        assertEquals(31.238, a.presenter.latitude.doubleValue(), 1e-9);
        assertEquals(121.503, a.presenter.longitude.doubleValue(), 1e-9);
    }

    @Test
    public void loggedInTheLocationBarOpensTheEditorOrTheManagerAndReloadsForTheAddress() {
        // Right after login the bottom bar starts the address editor; once an address is saved,
        // the same tap starts the manager instead.
        loginWithAddresses("13900030001");
        YPTeacherListActivity a = open();
        ListView lv = loaded(a, 5);
        a.findViewById(R.id.tea_list_bottom).performClick();
        assertEquals(YPAddressEditActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        final YPAddressEntity home = new YPAddressEntity();
        home.location = "陆家嘴小区";
        home.address_detail = "3号楼";
        home.name = "王";
        home.phone = "13900030001";
        home.lat = 31.238;
        home.lng = 121.503;
        AddressManager.getInstance().upsertAddress(home);
        // address_id is set only when the save completes, so the wait makes sure the manager will
        // list the address.
        waitFor(() -> home.address_id != null);
        a.findViewById(R.id.tea_list_bottom).performClick();
        YPAddressManagerActiviy m = next(a, YPAddressManagerActiviy.class);
        ListView ml = (ListView) m.findViewById(R.id.ad_manager_list);
        waitFor(() -> ml.getAdapter().getCount() > 0);
        layout(ml);
        // Starts from the last row, then takes the row whose texts mention the saved place.
        View row = ml.getChildAt(ml.getChildCount() - 1);
        for (int i = 0; i < ml.getChildCount(); i++) {
            if (texts(ml.getChildAt(i)).toString().contains("陆家嘴小区")) {
                row = ml.getChildAt(i);
            }
        }
        ml.performItemClick(row, ml.getPositionForView(row), 0);
        waitFor(() -> !a.presenter.isRequesting() && names(lv).get(1).equals("Jack Brown"));
        // Here the bar joins location and address_detail with a space, unlike the suggestion case
        // above, which shows the place alone.
        assertEquals("陆家嘴小区 3号楼", location(a));
    }

    @Test
    public void aFailedFixAsksToTurnOnLocationAndATapReloads() {
        // clearProperty returns the old value, which finally puts back even if the asserts fail;
        // while it is cleared the location fix fails.
        String lat = System.clearProperty("stub.location.lat");
        final YPTeacherListActivity a;
        try {
            a = open();
            waitFor(() -> find(a.getWindow().getDecorView(), "开启定位，重新加载") != null);
            assertEquals("获取地址失败，请手动选择地址", location(a));
        } finally {
            System.setProperty("stub.location.lat", lat);
        }
        // The retry runs with the property restored, so location and loading now succeed.
        retry(a);
        loaded(a, 5);
    }

    @Test
    public void aFailedLoadReloadsOnATap() {
        // With the server stopped the first load fails; the inherited server field is then
        // replaced by a freshly started server before the retry.
        server.stop();
        final YPTeacherListActivity a = open();
        waitFor(() -> find(a.getWindow().getDecorView(), "加载失败") != null);
        server = ApiServer.start();
        retry(a);
        // Straight after the tap the overlay shows the loading text, before any reply arrives.
        assertTrue(texts(a.getWindow().getDecorView()).contains("加载中..."));
        loaded(a, 5);
    }

    /** A tap on the error overlay. */
    static void retry(YPTeacherListActivity a) {
        ((View) a.findViewById(R.id.textViewMessage).getParent()).performClick();
    }
}
