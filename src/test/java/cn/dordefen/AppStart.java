package cn.dordefen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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
        while (!(screen instanceof YPMainActivity)) {
            idleFor(1500);
            ViewPager intro = (ViewPager) screen.findViewById(R.id.intro_view_pager);
            if (intro != null) {
                intro.setCurrentItem(2, false);
                idleFor(100);
                for (int i = 0; i < intro.getChildCount(); i++) {
                    intro.getChildAt(i).performClick();
                }
            }
            Intent intent = shadowOf(screen).getNextStartedActivity();
            screen = (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
            show(screen);
        }
        final TextView city = (TextView) screen.findViewById(R.id.home_select_city);
        final View course = screen.findViewById(R.id.img_btn_1);
        waitFor(() -> course.getVisibility() == View.VISIBLE && !"定位中...".contentEquals(city.getText()));
        show(screen);
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
    }
}
