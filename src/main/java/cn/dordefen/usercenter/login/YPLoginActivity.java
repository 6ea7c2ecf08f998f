/*
 * Logs a user in by phone number and SMS code. updateButtonStates enables the code button for an
 * 11-digit number and the login button for a 6-digit code plus an 11-digit number. Requesting a
 * code starts a one-second Timer whose CountdownTask posts to handler, and updateCountdown
 * relabels the button until it stops the timer after 60 ticks. Both requests report through
 * onResult, where a login reply with code 0 saves the account and finishes with RESULT_OK.
 */
package cn.dordefen.usercenter.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.SyncManager;
import cn.dordefen.common.YPAccount;
import cn.dordefen.commonUI.YPWebViewActivity;
import cn.dordefen.framework.YPBaseModel;

import java.util.HashMap;
import java.util.Timer;

public class YPLoginActivity extends YPAPPBaseActivity {

	private LoginRequest loginRequest;

	private VcodeRequest vcodeRequest;

	EditText mobileInput;

	EditText vcodeInput;

	private Button loginButton;

	private Button vcodeButton;

	/**
	 * Ticks shown in the current countdown, from 0 to 60, reset to 0 when it ends.
	 */
	private int secondsElapsed;

	/**
	 * Non-null exactly while a countdown runs, which keeps the code button disabled and stops
	 * requestVcode from starting a second timer.
	 */
	private Timer countdownTimer;

	/**
	 * Created in onCreate on that thread's looper, so CountdownTask messages reach updateCountdown
	 * where the views can be changed.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yplogin);
		setTitle("一键登录");

		// Both requests report to this activity's onResult, which tells them apart by comparing
		// the model with each field.
		vcodeRequest = new VcodeRequest(this);
		vcodeRequest.setListener(this);

		loginRequest = new LoginRequest(this);
		loginRequest.setListener(this);

		mobileInput = (EditText) findViewById(R.id.login_phone);
		vcodeInput = (EditText) findViewById(R.id.login_vcode);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(new LoginClickListener(this));
		vcodeButton = (Button) findViewById(R.id.login_btn_vcode);
		vcodeButton.setOnClickListener(new VcodeClickListener(this));

		contentLayout = (RelativeLayout) loginButton.getParent();

		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		vcodeInput.addTextChangedListener(new VcodeTextWatcher(this));
		// The caps equal the lengths updateButtonStates requires, so a field at its limit is
		// complete.
		vcodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mobileInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		// Both buttons stay disabled until updateButtonStates sees complete input.
		setButtonEnabled(loginButton, false);
		setButtonEnabled(vcodeButton, false);

		TextView userAgree = (TextView) findViewById(R.id.login_btn_useragree);
		userAgree.setOnClickListener(new AgreementClickListener(this));

		// Must exist before any countdown starts, since CountdownTask sends through it.
		handler = new Handler(new CountdownHandlerCallback(this));
	}

	void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			// A missing input service is skipped, leaving the keyboard as it is.
			inputMgr.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			inputMgr.hideSoftInputFromWindow(vcodeButton.getWindowToken(), 0);
		}
	}

	/**
	 * Keeps the enabled state and background color in step; text stays white either way.
	 */
	public void setButtonEnabled(Button button, boolean enabled) {
		if (enabled) {
			button.setBackgroundColor(getResources().getColor(R.color.COLOR_BUTTON_BKG_ENABLE));
			button.setTextColor(getResources().getColor(R.color.white));
		} else {
			button.setBackgroundColor(getResources().getColor(R.color.COLOR_BUTTON_BKG_DISABLE));
			button.setTextColor(getResources().getColor(R.color.white));
		}
		button.setEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no further ticks are posted after the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Only the button tied to the given field is rechecked.
	 */
	void updateButtonStates(EditText editText) {
		if (editText == mobileInput) {
			// With 11 digits typed during a running countdown the button still stays off.
			if (mobileInput.getText().length() == 11 && countdownTimer == null) {
				setButtonEnabled(vcodeButton, true);
			} else {
				setButtonEnabled(vcodeButton, false);
			}
		} else if (editText == vcodeInput) {
			// For example, a 6-digit code with a 10-digit number leaves login disabled.
			if (vcodeInput.getText().length() == 6 && mobileInput.getText().length() == 11) {
				setButtonEnabled(loginButton, true);
			} else {
				setButtonEnabled(loginButton, false);
			}
		}
	}

	void requestVcode() {
		// The request goes out on every call; the timer and button changes happen only when no
		// countdown runs.
		vcodeRequest.sendVcode(mobileInput.getText().toString());
		if (countdownTimer == null) {
			countdownTimer = new Timer();
			// Delay 0 makes the first tick immediate, so the button shows 60 at once, then one
			// tick every 1000 ms.
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);

			setButtonEnabled(vcodeButton, false);
			vcodeInput.setFocusable(true);
			vcodeInput.setFocusableInTouchMode(true);
			vcodeInput.requestFocus();
		}
	}

	void updateCountdown() {
		// With elapsed 0 the button shows 60, and with 59 it shows 1. The tick after that resets
		// the count and re-enables the button for an 11-digit phone, about 60 seconds in all.
		if (secondsElapsed != 60) {
			vcodeButton.setText(String.format("重新获取(%d)", 60 - secondsElapsed));
			vcodeButton.setTextColor(Color.WHITE);
			++secondsElapsed;
		} else {
			secondsElapsed = 0;
			countdownTimer.cancel();
			// Nulling the timer lets the next requestVcode start a fresh countdown.
			countdownTimer = null;

			setButtonEnabled(vcodeButton, mobileInput.getText().length() == 11);
			vcodeButton.setText("重新获取");
		}
	}

	void login() {
		hideKeyboard();
		showLoading("正在登录");
		// Both fields' current text goes to the request; the reply arrives in onResult.
		loginRequest.login(mobileInput.getText().toString(), vcodeInput.getText().toString());
	}

	@Override
	public void onResult(boolean success, YPBaseModel model) {
		// The base class is told first; the model is then matched to a request by identity.
		super.onResult(success, model);
		if (model == loginRequest) {
			if (success) {
				// A successful call still counts as a failed login when no entity was parsed or
				// its code is nonzero.
				if (loginRequest.result == null || loginRequest.result.code != 0) {
					Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				} else {
					YPAccount account = new YPAccount();
					account.userPhone = loginRequest.result.phone_num;
					account.userToken = loginRequest.result.utoken;
					account.userNickname = loginRequest.result.nick_name;
					AccountManager.getInstance().saveAccount(account);

					// RESULT_OK reports the saved login to the screen that started this one.
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (model == vcodeRequest) {
			// Only an explicit nonzero code shows the error; a missing entity shows nothing.
			if (vcodeRequest.result != null && vcodeRequest.result.code != 0) {
				Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	void openAgreement() {
		Intent intent = new Intent();
		intent.setClass(YPLoginActivity.this, YPWebViewActivity.class);
		// Without the cached help_info map or its license_url entry, nothing opens.
		HashMap<String, String> helpInfo = (HashMap<String, String>) SyncManager.getInstance().getCachedData("help_info");
		if (helpInfo != null) {
			String url = helpInfo.get("license_url");
			if (url != null) {
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

	/**
	 * True only when Integer.parseInt accepts the string; null gives false, and so does
	 * 13800000000, which exceeds 2147483647.
	 */
	public static boolean isNumeric(String str) {
		boolean isInt = false;
		try {
			Integer.parseInt(str);
			isInt = true;
		} catch (NumberFormatException e) {
		}
		return isInt;
	}
}
