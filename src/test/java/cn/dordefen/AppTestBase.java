/*
 * Shared base for the app's Robolectric tests. A static block fixes the location system properties
 * and starts the ApiServer once, before any test runs. After each test, freshState waits for the
 * app's HTTP requests to finish, nulls the listed singletons and the EventBus default, and
 * restarts the server. The static helpers act either on the server side or on the screens. login
 * and call post forms straight to the server, while waitFor and idleFor drive the main looper.
 * next, start, tap, find and texts open activities and search the visible views.
 */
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
import cn.dordefen.common.AddressManager;
import cn.dordefen.common.YPAddressEntity;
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
import java.util.concurrent.ThreadPoolExecutor;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the app runs under Robolectric against the api.example server stand-in
 * (stubs/hosts points it at 127.0.0.1) with the location stand-in set to Shanghai. Each test
 * starts with a fresh server and fresh app singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and replaced after every test; tests read it to get a phone's vcode or to change
     * config on the current server.
     */
    protected static ApiServer server;

    static {
        // Set once in the static block, before the first test runs, so every test sees the same
        // location values.
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.city", "上海市");
        // Started once here; freshState stops it and starts a new one after every test.
        server = ApiServer.start();
    }

    /**
     * Classes whose static field named instance freshState sets to null, so the next getInstance
     * builds a new object. Every class listed must declare that field, or freshState throws.
     */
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
        // The app's requests still in flight end against this server: one cut off by its stop
        // would be sent again to the next test's server, which knows none of this test's accounts.
        Field client = Class.forName("cn.dordefen.framework.YPBaseModel").getDeclaredField("httpClient");
        client.setAccessible(true);
        // Reads YPBaseModel's private static httpClient. The cast assumes the client's thread pool
        // is a ThreadPoolExecutor.
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        // getActiveCount reaches zero once no request thread is running; waitFor fails the test if
        // requests are still running after 10 s.
        waitFor(() -> requests.getActiveCount() == 0);
        // Runs only after the requests have drained, so no late reply lands in a singleton that is
        // being reset.
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        // EventBus keeps its default bus in defaultInstance; clearing it drops every subscriber
        // this test's screens registered.
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // Restarting also discards server state the test changed, such as config set through
        // setConfig.
        server.stop();
        server = ApiServer.start();
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones.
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
            // The code has to be requested first; server.vcode then reads the code the server
            // issued for this phone.
            post("c/s/getvcode", "phone_num=" + phone);
            // The form is sent without URL encoding, so the phone must be plain digits.
            JSONObject data = new JSONObject(post("c/s/login", "phone_num=" + phone + "&vcode=" + server.vcode(phone)))
                    .getJSONObject("data");
            YPAccount account = new YPAccount();
            account.userPhone = data.getString("phone_num");
            account.userToken = data.getString("utoken");
            account.userNickname = data.getString("nick_name");
            AccountManager.getInstance().saveAccount(account);
            // Runs the main-thread work that saveAccount posts, so observers of the account have
            // seen it before login returns.
            shadowOf(Looper.getMainLooper()).idle();
            return account;
        } catch (Exception e) {
            // Any network or JSON error becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Posts the form to the server stand-in as the account (its utoken added) and returns the reply's
     * data, failing on code != 0. For the state a test sets up or reads on the server.
     */
    protected static JSONObject call(YPAccount a, String address, String form) {
        try {
            JSONObject r = new JSONObject(post(address, form + "&utoken=" + a.userToken));
            // The whole reply is used as the failure message, so a non-zero code shows what the
            // server answered.
            assertEquals(r.toString(), 0, r.getInt("code"));
            // optJSONObject returns null when the reply has no data object.
            return r.optJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Books sub-course 101 (少儿英语-自然拼读) with teacher 1001 (Emma Wilson) at start (epoch s); returns order and line id. */
    protected static JSONObject order(YPAccount a, long start) {
        return order(a, start, null);
    }

    /** The same, as one more class of the order orderId when not null. */
    protected static JSONObject order(YPAccount a, long start, String orderId) {
        // The course, teacher, address and coordinates are fixed; only the start time and the
        // optional order_id change.
        return call(a, "c/o/createOrder", "course_id=1&subcourse_id=101&teacher_id=1001&address=AddrX&lat=31.23&lng=121.47&start_time="
                + start + (orderId == null ? "" : "&order_id=" + orderId));
    }

    /** Epoch seconds of the whole hour h hours back. */
    protected static long hoursAgo(int h) {
        // Integer division floors the time to the whole hour. For example, 9,000,000 ms is 2 whole
        // hours, so h = 1 gives 1 × 3600 = 3600.
        return (System.currentTimeMillis() / 3600000 - h) * 3600;
    }

    private static String post(String address, String form) throws Exception {
        // Uses the host name, as the app does, so the hosts mapping decides where the request
        // goes. A 4xx or 5xx reply makes getInputStream throw, and the callers turn that into a
        // failure.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + address).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The delimiter \A (start of input) makes next() return the whole body as one token; an
        // empty body throws NoSuchElementException.
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }

    /** Logs in and waits until AddressManager has loaded the account's addresses. */
    protected static void loginWithAddresses(String phone) {
        final List<YPAddressEntity> before = AddressManager.getInstance().getAddressList();
        login(phone);
        // Compares by reference: the condition holds once AddressManager swaps in a new list
        // object, not when the old list's contents change.
        waitFor(() -> AddressManager.getInstance().getAddressList() != before);
    }

    /** Adds an address with lat/lng through the app's AddressManager and waits for the server's id. */
    protected static YPAddressEntity addAddress(String detail) {
        final YPAddressEntity a = new YPAddressEntity();
        a.location = "人民广场";
        a.address_detail = detail;
        a.lat = 31.2304;
        a.lng = 121.4737;
        AddressManager.getInstance().upsertAddress(a);
        // Waits on the passed object itself, so the id has to be written back into that same
        // entity.
        waitFor(() -> a.address_id != null);
        return a;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before each idle, so one that already holds returns without
            // running the looper. The 10 s limit is wall time, not Robolectric's clock.
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives background threads time to post their replies to the main
                // looper.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the delayed tasks that come due on the
        // way; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the activity that {@code from} started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails, showing both class names, if from started a different activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity with the Intent its caller builds; extras as name, value, name, value... */
    protected static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read as name, value pairs; an odd count leaves the last name without a value
        // and throws ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Measures and lays the view out 480 px wide and height px high, so a list makes its rows. */
    protected static <T extends View> T layout(T v, int height) {
        // EXACTLY specs force this size whatever the layout params ask for, so a list builds as
        // many rows as fit in height px.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
        return v;
    }

    /** The first visible TextView under the view showing exactly the text, or null. */
    protected static View find(View v, String text) {
        // Depth-first with children in index order, so the first match in tree order wins. A group
        // that is not visible hides all of its descendants.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, then taps it. */
    protected static void tap(Activity a, String text) {
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        // Searches again after the wait because the lambda's result is not kept. The view is
        // clicked directly, so no list item click fires.
        find(a.getWindow().getDecorView(), text).performClick();
    }

    /** The texts of every visible TextView under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // GONE and INVISIBLE views add nothing, and neither does anything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            // TextView subclasses such as Button count too, and each is added before its own
            // children.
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
