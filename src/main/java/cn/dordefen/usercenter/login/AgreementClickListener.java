/*
 * Forwards taps on the agreement text to the login activity, which opens the cached license page.
 */
package cn.dordefen.usercenter.login;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
	final YPLoginActivity activity;
	AgreementClickListener(YPLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openAgreement();
	}
}
