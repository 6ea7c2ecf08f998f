/*
 * Row of equal-width segment buttons built from a title array, one of which is shown as selected.
 * setTitles creates and styles the buttons and then selects the first. A click or a call to
 * selectSegment goes through highlightButton, which restyles every button, records selectedIndex
 * and tells the listener.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.common.DensityUtil;

import java.util.ArrayList;

public class YPSegmentedControl extends LinearLayout {

	/**
	 * Must be set before setTitles to receive the initial callback for segment 0.
	 */
	public SegmentListener listener;

	/**
	 * Only ever appended to, so calling setTitles again adds buttons after the existing ones.
	 */
	private ArrayList<Button> buttons;

	private LinearLayout buttonContainer;

	private int selectedIndex;

	public YPSegmentedControl(Context context) {
		super(context);
		initView(context);
	}

	public YPSegmentedControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public interface SegmentListener {

		public void onSegmentSelected(int index);

	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	private void initView(Context context) {
		buttons = new ArrayList<Button>();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ypsegmented_control, this);
		buttonContainer = (LinearLayout) findViewById(R.id.ypsegmented_control_buttons);
	}

	public void setTitles(String[] titles) {
		for (int index = 0; index < titles.length; ++index) {
			String title = titles[index];
			Button button = new Button(getContext());
			// Width MATCH_PARENT with weight 1 splits the row evenly among the buttons; the height
			// is dp2px of 34.0f.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dp2px(34.0f), 1);
			button.setLayoutParams(params);
			// The background frame is chosen by position (a lone button, the first, the last or a
			// middle one), so only the ends get the end shapes.
			if (titles.length == 1) {
				button.setBackgroundResource(R.drawable.btn_frame_05);
			} else if (index == 0) {
				button.setBackgroundResource(R.drawable.btn_frame_01);
			} else if (index == titles.length - 1) {
				button.setBackgroundResource(R.drawable.btn_frame_04);
			} else {
				button.setBackgroundResource(R.drawable.btn_frame_03);
			}
			button.setText(title);
			button.setTextColor(getContext().getResources().getColor(
					R.color.COLOR_HIGHLIGHT));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
					.getResources().getDimension(R.dimen.MID_FONT));
			button.setOnClickListener(new SegmentClickListener(this));
			buttons.add(button);
			buttonContainer.addView(button);
		}
		selectSegment(0);
	}

	public void selectSegment(int index) {
		// An index at or beyond the button count is ignored, while a negative index makes
		// ArrayList.get throw.
		if (index < buttons.size()) {
			highlightButton(buttons.get(index));
		}
	}

	private void highlightButton(Button curButton) {
		for (int index = 0; index < buttons.size(); index++) {
			Button button = buttons.get(index);
			if (buttons.size() == 1) {
				button.setBackgroundResource(R.drawable.btn_frame_05);
			} else if (index == 0) {
				button.setBackgroundResource(R.drawable.btn_frame_01);
			} else if (index == buttons.size() - 1) {
				button.setBackgroundResource(R.drawable.btn_frame_04);
			} else {
				button.setBackgroundResource(R.drawable.btn_frame_03);
			}
			button.setTextColor(getContext().getResources().getColor(
					R.color.COLOR_HIGHLIGHT));
			// The chosen button switches to the filled background and white text, and the listener
			// fires even when that button was already selected.
			if (button == curButton) {
				if (buttons.size() == 1) {
					button.setBackgroundResource(R.drawable.btn_05);
				} else if (index == 0) {
					button.setBackgroundResource(R.drawable.btn_01);
				} else if (index == buttons.size() - 1) {
					button.setBackgroundResource(R.drawable.btn_04);
				} else {
					button.setBackgroundResource(R.drawable.btn_03);
				}
				button.setTextColor(getContext().getResources().getColor(
						R.color.white));
				selectedIndex = index;
				if (listener != null) {
					listener.onSegmentSelected(index);
				}
			}
		}
	}

}
