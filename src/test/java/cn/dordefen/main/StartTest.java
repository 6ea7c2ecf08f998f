/*
 * Tests the first-run and later-run start paths. On the first run the splash leads to the intro
 * after idling. The intro pager's last page carries a click listener that opens the main activity,
 * which then loads its courses and city. A second splash goes straight to main, so the first run
 * must be remembered between the two.
 */
package cn.dordefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunGoesThroughTheIntroAndLaterRunsStraightToMain() {
        YPSplashActivity splash = Robolectric.buildActivity(YPSplashActivity.class).setup().get();
        idleFor(1500);
        YPIntroViewActivity intro = next(splash, YPIntroViewActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.intro_view_pager);
        // to the last page and back: only the pages kept around the first stay
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        idleFor(100);
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(2, false);
        idleFor(100);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the last page has a click listener, so the loop finds it; if no page had one,
            // page would stay null and the click would throw.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        final YPMainActivity main = next(intro, YPMainActivity.class);
        waitFor(() -> main.findViewById(R.id.img_btn_1).getVisibility() == View.VISIBLE);
        waitFor(() -> ((TextView) main.findViewById(R.id.home_select_city)).getText().toString().contains("上海"));

        YPSplashActivity again = Robolectric.buildActivity(YPSplashActivity.class).setup().get();
        idleFor(1500);
        next(again, YPMainActivity.class);
        assertTrue(splash.isFinishing() && again.isFinishing());
    }
}
