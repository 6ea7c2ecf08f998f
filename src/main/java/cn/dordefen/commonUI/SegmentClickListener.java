/*
 * One listener per segment button of a YPSegmentedControl.
 */
package cn.dordefen.commonUI;

import android.view.View;
import android.view.ViewGroup;

/**
 * Selects the tapped segment by its position among the buttons.
 */
class SegmentClickListener implements View.OnClickListener {
	final YPSegmentedControl owner;

	SegmentClickListener(YPSegmentedControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The index counts every child of the button's parent, so the buttons must be that
		// parent's only children, in segment order.
		owner.selectSegment(((ViewGroup) v.getParent()).indexOfChild(v));
	}
}
