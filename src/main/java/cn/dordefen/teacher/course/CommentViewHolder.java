/*
 * Binds one user comment row. The avatar URL, name, date and text are copied straight onto views,
 * while the numeric comment type picks an icon, a text colour and a label. All views are looked up
 * once in the constructor and kept in fields for every later bind.
 */
package cn.dordefen.teacher.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.teacher.comment.YPCommentEntity;
import cn.dordefen.ui.ViewHolder;
import cn.dordefen.ui.YPNetImageView;

public class CommentViewHolder extends ViewHolder {

	public CommentViewHolder(View v,Context context) {
		super(v,context);

		photoView = (YPNetImageView) v.findViewById(R.id.tc_comment_photo);
		nameView = (TextView) v.findViewById(R.id.tc_comment_name);
		dateView = (TextView) v.findViewById(R.id.tc_comment_time);
		typeView = (TextView) v.findViewById(R.id.tc_comment_type);
		contentView = (TextView) v.findViewById(R.id.tc_comment_content);
		imageView=(ImageView)v.findViewById(R.id.tc_comment_img);

	}

	@Override
	public void bindData(Object entity) {
		// Any object other than a comment entity is ignored, and the views keep what they showed
		// before.
		if (entity instanceof YPCommentEntity) {
			YPCommentEntity comment = (YPCommentEntity) entity;
			photoView.setImageUrl(comment.photo);
			nameView.setText(comment.name);
			dateView.setText(comment.date);
			
			// type must be non-null, since intValue is called on it; 1, 2 and 3 map to good,
			// medium and bad, and any other value hides the icon and the label.
			switch (comment.type.intValue()){
				case 1:
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cmt_1));
					typeView.setTextColor(context.getResources().getColor(R.color.COLOR_GOOD_COMMENT));
					typeView.setText("好评");
					break;
				case 2:
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cmt_2));
					typeView.setTextColor(context.getResources().getColor(R.color.COLOR_MID_COMMENT));
					typeView.setText("中评");
					break;
				case 3:
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cmt_3));
					typeView.setTextColor(context.getResources().getColor(R.color.COLOR_BAD_COMMENT));
					typeView.setText("差评");
					break;
				default:
					// Only this branch touches visibility; the three branches above set icon,
					// colour and text but leave visibility as it is.
					imageView.setVisibility(View.INVISIBLE);
					typeView.setVisibility(View.INVISIBLE);
			}

			contentView.setText(comment.content);
		}		
	}
	
	private TextView nameView;
	private TextView dateView;
	private TextView typeView;
	private TextView contentView;
	private ImageView imageView;
	private YPNetImageView photoView;
}
