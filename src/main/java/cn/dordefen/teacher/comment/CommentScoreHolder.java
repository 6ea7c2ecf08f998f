/*
 * Shows one YPCommentScoreEntity: its title, its score to one decimal and, by type, a colored
 * score with a high or low icon. Objects of any other class are ignored.
 */
package cn.dordefen.teacher.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.ui.ViewHolder;

public class CommentScoreHolder extends ViewHolder {

	private TextView titleView;
	private TextView scoreView;
	private ImageView iconView;

	public CommentScoreHolder(View itemView, Context context) {
		super(itemView, context);
		titleView = (TextView) itemView.findViewById(R.id.cm_score_title);
		scoreView = (TextView) itemView.findViewById(R.id.cm_score_score);
		iconView = (ImageView) itemView.findViewById(R.id.cm_score_image);
	}

	@Override
	public void bindData(Object object) {
		if (object instanceof YPCommentScoreEntity) {
			YPCommentScoreEntity entity = (YPCommentScoreEntity) object;
			titleView.setText(entity.title);
			if (entity.score != null) {
				// The number passes through its string form to a float, so 4 shows as "4.0" and
				// 4.56 as "4.6". String.format uses the default locale, which may write a comma. A
				// null score leaves the text unchanged.
				String score = entity.score.toString();
				float fScore = Float.valueOf(score);
				scoreView.setText(String.format("%.1f", fScore));
			}
			// The icon is visible by default. Types 1 and 2 set the color and icon, and any other
			// non-null type hides the icon. A null type keeps the current color and drawable.
			iconView.setVisibility(View.VISIBLE);
			if (entity.type != null) {
				if (entity.type.intValue() == 1) {
					scoreView.setTextColor(Color.parseColor("#FF6633"));
					iconView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.ic_cmt_high));
				} else if (entity.type.intValue() == 2) {
					scoreView.setTextColor(Color.parseColor("#6AA81F"));
					iconView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.ic_cmt_low));
				} else {
					iconView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
