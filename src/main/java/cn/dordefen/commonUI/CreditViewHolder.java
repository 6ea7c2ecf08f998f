/*
 * Renders a grade into a LinearLayout by rebuilding the children on every setCredits call: one
 * ImageView per grade point, all with the icon that gradeType selects.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordefen.R;

/**
 * A teacher's level: grade icons side by side, each ic_level_<gradeType>. A type without such a
 * drawable shows no icons.
 */
public class CreditViewHolder {

	private static final int[] ICONS = {R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3,
			R.drawable.ic_level_4};

	private LinearLayout container;

	private Context context;

	public CreditViewHolder(LinearLayout container, Context context) {
		this.container = container;
		this.context = context;
	}

	public void setCredits(int gradeType, int grade) {
		container.removeAllViews();
		// gradeType indexes ICONS from 1, so type 3 with grade 2 adds two ic_level_3 icons. The
		// views are cleared before this check, so an out-of-range type leaves the row empty.
		if (gradeType < 1 || gradeType > ICONS.length) {
			return;
		}
		// A grade of zero or below adds nothing.
		for (int i = 0; i < grade; ++i) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(ICONS[gradeType - 1]);
			container.addView(icon);
		}
	}
}
