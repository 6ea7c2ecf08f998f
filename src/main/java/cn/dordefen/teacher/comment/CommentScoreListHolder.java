/*
 * Fills its LinearLayout row with one inflated score item per list element, and a new
 * CommentScoreHolder binds each one. CommentAdapter passes data.score here.
 */
package cn.dordefen.teacher.comment;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

import java.util.LinkedList;

public class CommentScoreListHolder extends ViewHolder {

	public CommentScoreListHolder(View itemView, Context context) {
		super(itemView, context);
	}

	@Override
	public void bindData(Object object) {
		if (object instanceof LinkedList<?>) {
			LinearLayout v = (LinearLayout) itemView;
			// Clearing first stops a rebound row from stacking old items.
			v.removeAllViews();
			for (int i = 0; i < ((LinkedList<?>) object).size(); i++) {
				// The cast requires context to be an Activity, whose layout inflater is used.
				View vChild = ((Activity) context).getLayoutInflater().inflate(
						R.layout.control_score_item, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Equal weight 1 lets the items split the row's space evenly.
				lp.weight = 1;
				lp.gravity = Gravity.CENTER_VERTICAL;
				vChild.setLayoutParams(lp);
				CommentScoreHolder holder = new CommentScoreHolder(vChild,
						context);

				v.addView(vChild);
				holder.bindData(((LinkedList<?>) object).get(i));
			}
		}
	}

}
