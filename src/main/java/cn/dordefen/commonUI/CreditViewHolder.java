package cn.dordefen.commonUI;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A teacher's level: grade icons side by side, each ic_level_<gradeType>. A type without such a
 * drawable shows no icons.
 */
public class CreditViewHolder {

	private LinearLayout container;

	private Context context;

	public CreditViewHolder(LinearLayout container, Context context) {
		this.container = container;
		this.context = context;
	}

	public void setCredits(int gradeType, int grade) {
		container.removeAllViews();
		int iconRes = context.getResources().getIdentifier("ic_level_" + gradeType, "drawable",
				context.getPackageName());
		if (iconRes == 0) {
			return;
		}
		for (int i = 0; i < grade; ++i) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			container.addView(icon);
		}
	}
}
