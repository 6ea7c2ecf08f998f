/*
 * Click handler for a dropdown's anchor. It only chooses between closing and opening and leaves
 * the showing and hiding to the callback.
 */
package cn.dordefen.commonUI;

import android.view.View;

/**
 * The anchor button closes the list when it shows, and opens it otherwise.
 */
class DropdownToggleListener implements View.OnClickListener {
	final DropdownListView list;
	final DropdownListView.DropdownCallback cb;

	DropdownToggleListener(DropdownListView list, DropdownListView.DropdownCallback cb) {
		this.list = list;
		this.cb = cb;
	}

	@Override
	public void onClick(View v) {
		// The list's visibility is the only state it reads, so INVISIBLE counts as closed, just
		// like GONE.
		if (list.getVisibility() == View.VISIBLE) {
			cb.onCancel();
		} else {
			cb.onOpen(list);
		}
	}
}
