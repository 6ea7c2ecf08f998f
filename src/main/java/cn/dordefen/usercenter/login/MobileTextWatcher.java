/*
 * Hooks the phone-number input to the login screen. After every edit it passes mobileInput to
 * updateButtonStates, which decides the button states, and the before-change and on-change
 * callbacks do nothing.
 */
package cn.dordefen.usercenter.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the code button whenever the phone number changes.
 */
class MobileTextWatcher implements TextWatcher {
	final YPLoginActivity activity;
	MobileTextWatcher(YPLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateButtonStates(activity.mobileInput);
	}
}
