/*
 * Forwards each click to the fragment's onErrorRetry; YPBaseFragment registers it for error-state
 * clicks in onAttach.
 */
package cn.dordefen.framework;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
	final YPBaseFragment fragment;

	ErrorRetryClickListener(YPBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onErrorRetry();
	}

}
