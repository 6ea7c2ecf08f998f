/*
 * Forwards each click to the fragment's onEmptyRetry; YPBaseFragment registers it for empty-state
 * clicks in onAttach.
 */
package cn.dordefen.framework;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {
	
	final YPBaseFragment fragment;
	
	EmptyRetryClickListener(YPBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onEmptyRetry();
	}

}
