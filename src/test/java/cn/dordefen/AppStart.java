/*
 * Walks the app from its launcher screen to the main screen and on into the course and teacher
 * screens, printing each screen's visible texts. Robolectric records an activity start but does
 * not launch it. So start builds the splash activity and then loops: it advances the looper clock,
 * taps through the intro pager when one is present, and builds the activity the current screen
 * started, until that activity is YPMainActivity. tap and classOf turn each started Intent into a
 * built activity.
 */
package cn.dordefen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.main.YPMainActivity;
import cn.dordefen.main.YPSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, with Robolectric as its host and the server stand-in
 * running: the application, the launcher (splash), then the intro on a first run and the main
 * screen with the home tab. Prints each screen it reaches. Run it with the README's start command.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(YPSplashActivity.class).setup().get();
        show(screen);
        // Each pass needs the current screen to start its next activity within the 1.5 s of looper
        // time given below.
        while (!(screen instanceof YPMainActivity)) {
            idleFor(1500);
            ViewPager intro = (ViewPager) screen.findViewById(R.id.intro_view_pager);
            if (intro != null) {
                // Jumps to page index 2 without animation, then clicks every attached page view,
                // so the view that leaves the intro gets clicked whichever page it sits on.
                intro.setCurrentItem(2, false);
                idleFor(100);
                for (int i = 0; i < intro.getChildCount(); i++) {
                    intro.getChildAt(i).performClick();
                }
            }
            Intent intent = shadowOf(screen).getNextStartedActivity();
            screen = (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // The main screen is printed later, once its content has loaded.
            if (!(screen instanceof YPMainActivity)) {
                show(screen);
            }
        }
        final TextView city = (TextView) screen.findViewById(R.id.home_select_city);
        final View course = screen.findViewById(R.id.img_btn_1);
        // Waits up to waitFor's 10 s for the course button to become visible and for the city
        // label to stop showing its placeholder text, meaning the location and home data have
        // arrived.
        waitFor(() -> course.getVisibility() == View.VISIBLE && !"定位中...".contentEquals(city.getText()));
        show(screen);
        // Browses on as a user would: a course, its teachers, the first teacher.
        screen = tap(screen, course);
        screen = tap(screen, screen.findViewById(R.id.btn));
        ListView teachers = (ListView) screen.findViewById(R.id.tea_list_listview);
        // The row goes through tap's ListView branch, so the list's item click fires rather than a
        // plain view click.
        tap(screen, teachers.getChildAt(1));
    }

    /** Taps the view, then opens and shows the screen it started, once it has loaded. */
    private static Activity tap(Activity screen, View view) {
        // Rows of a ListView react to performItemClick on the list rather than to their own click.
        // indexOfChild counts only rows on screen, so the first visible position is added: child 1
        // with first visible position 3 is item 4.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.indexOfChild(view) + list.getFirstVisiblePosition(), 0);
        } else {
            view.performClick();
        }
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // Gives the new screen a fixed 2 s of real time for its requests to return, idling the
        // main looper every 20 ms. The condition turns true only once the time is up.
        final long end = System.currentTimeMillis() + 2000;
        waitFor(() -> {
            idleFor(20);
            return System.currentTimeMillis() > end;
        });
        show(next);
        return next;
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the started component's class by name; a class that cannot be found becomes
            // a test failure.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Prints one line: the screen's class name followed by the texts of all visible TextViews in
     * its window.
     */
    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
    }
}
