/*
 * Attached to each item view of a DropdownListView. The view's tag must hold that view's
 * DropdownItem, which becomes the list's selection before any callback hears of it.
 */
package cn.dordefen.commonUI;

import android.view.View;

/**
 * Selects the tapped item. onCancel unchecks the anchor before onItemChosen handles the choice.
 */
class DropdownItemClickListener implements View.OnClickListener {
	final DropdownListView sender;
	final DropdownListView.DropdownCallback cb;

	DropdownItemClickListener(DropdownListView sender, DropdownListView.DropdownCallback cb) {
		this.sender = sender;
		this.cb = cb;
	}

	@Override
	public void onClick(View v) {
		sender.selectedItem = (DropdownItem) v.getTag();
		// Refreshes the item views to the new selection before the callbacks run, so onItemChosen
		// sees the updated selectedItem.
		sender.updateItemStates();
		cb.onCancel();
		cb.onItemChosen(sender);
	}
}
