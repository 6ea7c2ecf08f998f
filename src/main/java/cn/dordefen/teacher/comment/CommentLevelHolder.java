/*
 * Row holder for the grade level. It wraps the cm_level_linear view in a CreditViewHolder and
 * forwards type and number to setCredits.
 */
package cn.dordefen.teacher.comment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.commonUI.CreditViewHolder;
import cn.dordefen.ui.ViewHolder;

public class CommentLevelHolder extends ViewHolder {

	private CreditViewHolder levelBar;

	public CommentLevelHolder(View itemView, Context context) {
		super(itemView, context);
		LinearLayout levelView = (LinearLayout) itemView
				.findViewById(R.id.cm_level_linear);
		levelBar = new CreditViewHolder(levelView, context);
	}

	public void setLevel(int type, int num) {
		levelBar.setCredits(type, num);
	}

	/**
	 * Left empty because CommentAdapter calls setLevel for this row instead.
	 */
	@Override
	public void bindData(Object object) {

	}

}
