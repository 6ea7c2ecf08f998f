/*
 * Tab-style button built from the dropdown_tab_button layout, made of a label and a bottom line.
 * setText changes the label. setChecked recolors the label, hides the bottom line, and shows or
 * removes the right-side arrow according to showArrow.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;

public class DropdownButton extends RelativeLayout {

	TextView label;

	View bottomLine;

	/**
	 * Read only by setChecked, so a change shows up only after the next setChecked call.
	 */
	public boolean showArrow = true;

    /**
     * Constructor used to create instances programmatically
     */
    public DropdownButton(Context context) {
        this(context, null);
    }

    /**
     * Constructor called from XML layout
     */
    public DropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor called from both Java and XML if style is desired
     */
    public DropdownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this
     * RelativeLayout, and label and bottomLine are found inside it.
     */
    private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.dropdown_tab_button, this, true);
		label = (TextView) view.findViewById(R.id.textView);
		bottomLine  = view.findViewById(R.id.bottomLine);
    }

    /**
     * Sets the displayed label
     */
    public void setText(CharSequence text) {
    	label.setText(text);
    }

    /**
     * Highlight the button if checked
     */
    public void setChecked(boolean checked) {
    	// Both states use the same arrow drawable and hide the bottom line. Only the label colour
    	// differs: the highlight colour when checked and the title colour otherwise.
    	Drawable arrow;
    	if (checked) {
    		arrow = getResources().getDrawable(R.drawable.ic_filter);
    		label.setTextColor(getResources().getColor(R.color.COLOR_HIGHLIGHT));
			bottomLine.setVisibility(View.GONE);
    	} else {
    		arrow = getResources().getDrawable(R.drawable.ic_filter);
    		label.setTextColor(getResources().getColor(R.color.COLOR_TITLE_TEXT));
			bottomLine.setVisibility(View.GONE);
    	}
    	if (showArrow) {
    		label.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    	} else {
    		label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	}
    }
}
