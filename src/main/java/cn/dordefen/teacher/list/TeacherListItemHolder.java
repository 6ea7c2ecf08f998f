/*
 * Binds one teacher row: photo, name, brief, intro, distance, hourly price, a credit rating and a
 * status icon. The constructor looks up the views once, wraps the level layout in a
 * CreditViewHolder and sizes the photo from the display width, so reused rows keep that size.
 * bindData then fills the views from a YPTeacherListItemEntity and ignores any other data.
 */
package cn.dordefen.teacher.list;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.commonUI.CreditViewHolder;
import cn.dordefen.ui.ViewHolder;
import cn.dordefen.ui.YPNetImageView;

public class TeacherListItemHolder extends ViewHolder {
	private YPNetImageView photoView;
	private TextView nameText;
	private TextView briefText;
	private TextView introText;
	private TextView locationText;
	private TextView priceText;
	private CreditViewHolder ratingView;
	private ImageView busyIcon;
	private YPTeacherListItemEntity item;

	
	
	public TeacherListItemHolder(View view, Context cxt) {
		super(view, cxt);

		photoView = (YPNetImageView) view
				.findViewById(R.id.tea_listitem_imageview);
		nameText = (TextView) view.findViewById(R.id.tea_listitem_name);
		briefText = (TextView) view.findViewById(R.id.tea_listitem_brief);
		introText = (TextView) view.findViewById(R.id.tea_listitem_intro);
		locationText = (TextView) view.findViewById(R.id.tea_listitem_location);
		priceText = (TextView)view.findViewById(R.id.tea_listitem_price);
		busyIcon = (ImageView)view.findViewById(R.id.tea_image_busy);
		LinearLayout creditLayout = (LinearLayout)view.findViewById(R.id.tea_listitem_level);
		// The rating draws into the existing level layout through CreditViewHolder rather than a
		// view of its own.
		ratingView = new CreditViewHolder(creditLayout,cxt);
		// photo spans the screen width at a 16:11 ratio
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
		WindowManager windowManager = (WindowManager)cxt.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		windowManager.getDefaultDisplay().getSize(point);
		layoutParams.width = point.x;
		// Integer arithmetic truncates: a display 1080 pixels wide gives 1080*11/16 = 742 pixels
		// of height.
		layoutParams.height = layoutParams.width * 11/16;
	}

	@Override
	public void bindData(Object data) {
		if (data instanceof YPTeacherListItemEntity) {
			YPTeacherListItemEntity teacher = (YPTeacherListItemEntity) data;
			this.item = teacher;
			nameText.setText(teacher.name);
			briefText.setText(teacher.brief);
			introText.setText(teacher.intro);
			// Location and price are appended to fixed text, so a null field shows as the word
			// null.
			this.locationText.setText("距离预约地"+teacher.location);
			this.priceText.setText("￥"+teacher.price+"/小时");
			photoView.setImageUrl(this.item.photo);
			
			// When either grade field is null, the rating shows no icons.
			if( this.ratingView != null && 
					teacher.grade_type != null && teacher.grade != null )
			{
				ratingView.setCredits(teacher.grade_type.intValue(),teacher.grade.intValue());
			}
			else if( this.ratingView != null )
			{
				ratingView.setCredits(0, 0);
			}
			
			// Visibility is reset first because an earlier bind may have hidden a reused row's
			// icon. cs_st 1, or any value other than 2 or 3, hides it again; 2 shows the idle icon
			// and 3 the busy icon.
			this.busyIcon.setVisibility(View.VISIBLE);
			if( teacher.cs_st.intValue() == 1 )
			{
				this.busyIcon.setVisibility(View.INVISIBLE);
			}
			else if( teacher.cs_st.intValue() == 2 )
			{
				this.busyIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_idle));
			}
			else if( teacher.cs_st.intValue() == 3 )
			{
				this.busyIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_busy));
			}
			else
			{
				this.busyIcon.setVisibility(View.INVISIBLE);
			}
		}
	}


	@Override
	public void onReset() {

	}

}
