/*
 * Shows the teacher header: photo, name, hourly price, brief, location and a credit level row. The
 * constructor sizes the photo to the full screen width at an 11:16 height ratio, and bindData
 * fills the views from a teacher info entity, ignoring anything else.
 */
package cn.dordefen.teacher.course;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.commonUI.CreditViewHolder;
import cn.dordefen.ui.ViewHolder;
import cn.dordefen.ui.YPNetImageView;

public class TeacherHeaderViewHolder extends ViewHolder {

	public TeacherHeaderViewHolder(View v, Context context) {
		super(v, context);

		photoView = (YPNetImageView) v.findViewById(R.id.tc_header_photo);
		nameView = (TextView) v.findViewById(R.id.tc_header_name);
		priceView = (TextView) v.findViewById(R.id.tc_header_price);
		briefView = (TextView) v.findViewById(R.id.tc_header_brief);
		locationView = (TextView) v.findViewById(R.id.tc_header_location);
		LinearLayout levelLayout = (LinearLayout) v.findViewById(R.id.tea_listitem_level);
		levelView = new CreditViewHolder(levelLayout, context);

		// The photo's parent must be a RelativeLayout for this cast. Example: a 1080-pixel-wide
		// screen gives a 1080 by 742 photo, since 1080*11/16 is 742 after integer division.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		params.width = size.x;
		params.height = params.width * 11 / 16;
	}

	@Override
	public void bindData(Object entity) {
		if (entity instanceof YPTeacherForCourseTeacherInfoEntity) {
			YPTeacherForCourseTeacherInfoEntity teacher = (YPTeacherForCourseTeacherInfoEntity) entity;
			photoView.setImageUrl(teacher.photo);
			nameView.setText(teacher.name);
			// price is inserted as given between the yuan sign and the per-hour suffix, so 120
			// becomes ￥120/小时.
			priceView.setText("￥" + teacher.price + "/小时");
			briefView.setText(teacher.brief);
			locationView.setText(teacher.location);
			// The credit row is updated only when both grade values are present, since intValue
			// needs non-null values.
			if (levelView != null && teacher.grade_type != null && teacher.grade != null) {
				levelView.setCredits(teacher.grade_type.intValue(), teacher.grade.intValue());
			}
		}
	}

	private TextView nameView;
	private TextView priceView;
	private TextView briefView;
	private TextView locationView;
	private CreditViewHolder levelView;
	private YPNetImageView photoView;
}
