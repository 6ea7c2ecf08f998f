/*
 * Text row of a dropdown list that shows its text and, when selected, a check icon on the right;
 * DropdownListView calls setTextChecked on each row while refreshing the selection.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.dordefen.R;

public class DropdownListItemView extends TextView {

	/**
	 * Constructor used to create instances programmatically
	 */
	public DropdownListItemView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor called from XML layout
	 */
	public DropdownListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor called from both Java and XML
	 */
	public DropdownListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing nulls clears the compound drawables, so an unselected row drops any icon left from
	 * an earlier state when the view is reused.
	 */
	public void setTextChecked(CharSequence text, boolean selected) {
		this.setText(text);
		if (selected) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_task_status_list_check);
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

}
