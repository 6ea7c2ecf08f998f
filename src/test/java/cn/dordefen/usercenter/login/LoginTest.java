/*
 * Robolectric tests of SMS-code login on the screen reached from the Me tab's login button. A
 * right code, read from the test server with server.vcode, enables the login button, finishes the
 * screen with RESULT_OK and sets the AccountManager account to that phone. A wrong code shows the
 * server's 验证码错误 toast, keeps the screen open and leaves no account. While disabled, the code
 * button runs a countdown in its own text.
 */
package cn.dordefen.usercenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;
import cn.dordefen.common.AccountManager;
import cn.dordefen.main.YPMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /** Opens the login screen from the Me tab's login panel. */
    private YPLoginActivity openLogin() {
        YPMainActivity main = Robolectric.buildActivity(YPMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        idleFor(100);
        main.findViewById(R.id.user_center_login_btn).performClick();
        return next(main, YPLoginActivity.class);
    }

    @Test
    public void codeFromTheServerLogsInAndClosesWithOk() {
        final YPLoginActivity login = openLogin();
        EditText phone = (EditText) login.findViewById(R.id.login_phone);
        EditText vcode = (EditText) login.findViewById(R.id.login_vcode);
        final Button vcodeButton = (Button) login.findViewById(R.id.login_btn_vcode);
        Button loginButton = (Button) login.findViewById(R.id.login_btn_login);

        // Ten digits leave the code button disabled, and eleven enable it.
        phone.setText("1390004000");
        assertFalse(vcodeButton.isEnabled());
        phone.setText("13900040001");
        assertTrue(vcodeButton.isEnabled());
        vcodeButton.performClick();
        // The countdown shows 60 straight after the click; the later wait for 50 to 59 in the
        // regex proves that it ticks.
        waitFor(() -> vcodeButton.getText().toString().equals("重新获取(60)"));
        assertFalse(vcodeButton.isEnabled());
        // The request is asynchronous, so the code exists on the test server only once it has
        // arrived.
        waitFor(() -> server.vcode("13900040001") != null);
        waitFor(() -> vcodeButton.getText().toString().matches("重新获取\\(5\\d\\)"));

        // 12345 leaves login disabled, while the server's own code enables it.
        vcode.setText("12345");
        assertFalse(loginButton.isEnabled());
        vcode.setText(server.vcode("13900040001"));
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        // Login finishes asynchronously, so the test waits for isFinishing before checking the
        // result code and the account.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13900040001", AccountManager.getInstance().getAccount().userPhone);
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        final YPLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900040002");
        login.findViewById(R.id.login_btn_vcode).performClick();
        waitFor(() -> server.vcode("13900040002") != null);
        // This picks a code sure to differ from the real one: if the server sent 000000 the test
        // enters 111111, otherwise it enters 000000.
        String wrong = server.vcode("13900040002").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.login_vcode)).setText(wrong);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and no account is stored.
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getInstance().getAccount());
    }
}
