/*
 * Tests the bottom tabs of the main activity. shown checks for tab i that only its label has the
 * highlight colour and only its fragment is not hidden, then returns that fragment's view. The
 * test opens each tab once and checks that the fragment manager holds one fragment per tab, in tab
 * order. It then returns to earlier tabs to show that the same view and fragment are reused, and
 * finally presses back.
 */
package cn.dordefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.home.HomeFragment;
import cn.dordefen.myclass.MyClassFragment;
import cn.dordefen.order.OrderListFragment;
import cn.dordefen.usercenter.UserCenterFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabsTest extends AppTestBase {

    /**
     * The order must match the order of the fragments in the fragment manager, because shown pairs
     * them by index.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_myclass, R.id.tab_order, R.id.tab_my};

    @Test
    public void tabsSwitchKeepTheirStateAndBackMovesTheAppToTheBackground() {
        final YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.img_btn_1).getVisibility() == View.VISIBLE);
        View homeView = shown(main, 0);

        for (int tab = 1; tab < 4; tab++) {
            main.findViewById(TABS[tab]).performClick();
            idleFor(100);
            shown(main, tab);
        }
        List<Fragment> fragments = main.getFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(1) instanceof MyClassFragment
                && fragments.get(2) instanceof OrderListFragment && fragments.get(3) instanceof UserCenterFragment);

        main.findViewById(R.id.tab_home).performClick();
        idleFor(100);
        // Switching back brings up the same view object, and the loaded course button is still
        // visible without a reload.
        assertSame(homeView, shown(main, 0));
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.img_btn_1).getVisibility());
        main.findViewById(R.id.tab_myclass).performClick();
        idleFor(100);
        // The class tab's fragment is the same instance as before, so switching hides and shows
        // fragments instead of recreating them.
        assertSame(fragments.get(1), main.getFragmentManager().getFragments().get(1));
        assertTrue(texts(shown(main, 1)).contains("登录学伴开启您的学习之旅吧~"));

        // Back is sent as both down and up; the activity moves its task to the back instead of
        // finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /** Checks that only tab i's fragment shows and only its tab is highlighted; returns its view. */
    private static View shown(YPMainActivity main, int i) {
        List<Fragment> fragments = main.getFragmentManager().getFragments();
        int highlight = main.getResources().getColor(R.color.COLOR_HIGHLIGHT);
        for (int j = 0; j < 4; j++) {
            TextView label = (TextView) main.findViewById(TABS[j]).findViewById(R.id.bottom_nav_text);
            assertEquals(i == j, label.getCurrentTextColor() == highlight);
            // Before every tab has been opened the list can hold fewer than four fragments, so the
            // hidden check is skipped for the missing ones.
            if (j < fragments.size()) {
                assertEquals(i == j, !fragments.get(j).isHidden());
            }
        }
        assertTrue(fragments.get(i).getView().isShown());
        return fragments.get(i).getView();
    }
}
