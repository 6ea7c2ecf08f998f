package cn.dordefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordefen.common.AccountManager;
import cn.dordefen.common.YPAccount;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the app runs under Robolectric against the api.example server stand-in
 * (stubs/hosts points it at 127.0.0.1) with the location stand-in set to Shanghai. Each test
 * starts with a fresh server and fresh app singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    static {
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.city", "上海市");
        server = ApiServer.start();
    }

    private static final String[] SINGLETONS = {
        "cn.dordefen.framework.ActivityStack", "cn.dordefen.common.SyncManager",
        "cn.dordefen.common.AppState", "cn.dordefen.common.UpdateManager",
        "cn.dordefen.common.AccountManager", "cn.dordefen.common.AddressManager",
        "cn.dordefen.common.SchemeRouter", "cn.dordefen.common.ServerAddressManager",
        "cn.dordefen.payment.PaymentManager", "cn.dordefen.main.AppInitializer",
        "cn.dordefen.order.OrderManager",
    };

    @After
    public void freshState() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        server.stop();
        server = ApiServer.start();
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Logs a phone in through the server's c/s/getvcode and c/s/login, and stores the account
     * as the login screen does. For tests whose job starts logged in.
     */
    protected static YPAccount login(String phone) {
        try {
            post("c/s/getvcode", "phone_num=" + phone);
            JSONObject data = new JSONObject(post("c/s/login", "phone_num=" + phone + "&vcode=" + server.vcode(phone)))
                    .getJSONObject("data");
            YPAccount account = new YPAccount();
            account.userPhone = data.getString("phone_num");
            account.userToken = data.getString("utoken");
            account.userNickname = data.getString("nick_name");
            AccountManager.getInstance().saveAccount(account);
            shadowOf(Looper.getMainLooper()).idle();
            return account;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String post(String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + address).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the activity that {@code from} started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of every visible TextView under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
