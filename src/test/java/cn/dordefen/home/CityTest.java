/*
 * Tests of the city shown on the home screen and of the city picker. System properties seed the
 * stub location fix: latitude, longitude and city name. Each test sets them before
 * HomeTest.startMain, and the @After method restores the Shanghai fix for the tests that follow.
 * The tests cover a located city that is not served and falls back to the first served city, the
 * picker's rows with their check marks and inert headers, and a failed fix that offers a retry row
 * and relocates.
 */
package cn.dordefen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AppState;
import cn.dordefen.main.YPMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CityTest extends AppTestBase {

    @After
    public void backToShanghai() {
        // This runs after every test, including one that cleared the latitude, because system
        // properties outlive the test.
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.city", "上海市");
    }

    private static TextView cityText(YPMainActivity main) {
        return (TextView) main.findViewById(R.id.home_select_city);
    }

    /** The texts of the picker's rows, laid out. */
    private static List<String> rows(ListView list) {
        // Draining the main looper applies pending adapter updates; the list is then laid out at a
        // height of 800 before its rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(layout(list, 800));
    }

    @Test
    public void cityNotServedFallsBackToTheFirstServedCity() {
        System.setProperty("stub.location.lat", "23.13");
        System.setProperty("stub.location.lng", "113.26");
        System.setProperty("stub.location.city", "广州市");
        // Guangzhou is not among the served cities, so starting shows the dialog and the home
        // screen falls back to 上海.
        YPMainActivity main = HomeTest.startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("目前服务仅支持上海,北京,杭州地区", shadowOf(dialog).getTitle().toString());
        assertEquals("上海", cityText(main).getText().toString());
        // The city field keeps the raw located name, while getCity returns the served city that
        // the screen uses.
        assertEquals("广州市", AppState.getInstance().city);
        assertEquals("上海", AppState.getInstance().getCity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void pickerListsGpsAndServedCitiesAndSetsTheCity() {
        YPMainActivity main = HomeTest.startMain();
        main.findViewById(R.id.home_select_city_ll).performClick();
        YPCitySelectedViewActivity picker = next(main, YPCitySelectedViewActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.city_select_list);
        // Rows come in the order header, located city, header, then the served cities; positions 0
        // and 2 are therefore headers.
        assertEquals(java.util.Arrays.asList("GPS定位城市", "上海市", "已开通城市", "上海", "北京", "杭州"), rows(list));
        // the located city is checked, and so is the served city it contains
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selectcity_item_check).getVisibility());
        // Row 3 is checked because the located name 上海市 contains 上海; row 4, 北京, is not checked.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.selectcity_item_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(4).findViewById(R.id.selectcity_item_check).getVisibility());
        // headers do nothing; 北京 is picked
        shadowOf(list).performItemClick(2);
        assertTrue(!picker.isFinishing());
        shadowOf(list).performItemClick(4);
        idleFor(100);
        assertTrue(picker.isFinishing());
        assertEquals("北京", cityText(main).getText().toString());
        assertEquals("北京", AppState.getInstance().getCity());
    }

    @Test
    public void failedFixShowsLocationFailedAndRetryLocatesAgain() {
        // Clearing only the latitude is enough to make the stub fix fail.
        System.clearProperty("stub.location.lat");
        YPMainActivity main = HomeTest.startMain();
        assertEquals("定位失败", cityText(main).getText().toString());
        main.findViewById(R.id.home_select_city_ll).performClick();
        YPCitySelectedViewActivity picker = next(main, YPCitySelectedViewActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.city_select_list);
        idleFor(100);
        assertEquals("定位失败，点击重新定位", rows(list).get(1));

        // The latitude is set again before the retry row at position 1 is tapped, so the new fix
        // succeeds; the picker stays open.
        System.setProperty("stub.location.lat", "31.2304");
        shadowOf(list).performItemClick(1);
        waitFor(() -> "上海市".equals(rows(list).get(1)));
        assertTrue(!picker.isFinishing());
        // the home screen takes the new fix as well
        assertEquals("上海市", cityText(main).getText().toString());
    }
}
