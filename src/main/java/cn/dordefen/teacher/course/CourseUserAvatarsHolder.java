/*
 * Fills a horizontal LinearLayout with at most four round 24dp avatars from a LinkedList of course
 * user entities, each centered vertically with a 15dp left margin. Lists of three or fewer show
 * every photo. For longer lists the fourth slot gets the more icon instead, so six users show
 * three photos and then the icon.
 */
package cn.dordefen.teacher.course;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.ui.ViewHolder;

import java.util.LinkedList;

public class CourseUserAvatarsHolder extends ViewHolder {
	private LinearLayout userListLayout;
    
    public CourseUserAvatarsHolder(View view, Context context)
    {
    	super(view,context);
    	userListLayout = (LinearLayout)view.findViewById(R.id.cm_user_list);
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof LinkedList) {
        	// The holder is rebound when reused, so old avatars are removed first; data of any
        	// other type leaves the previous avatars in place.
        	this.userListLayout.removeAllViews();
        	LinkedList<YPTeacherForCourseUserEntity> entityList = (LinkedList<YPTeacherForCourseUserEntity>) data;
        	for(int i = 0;i < entityList.size() && i < 4;i++){
        		YPTeacherForCourseUserEntity entity = entityList.get(i);
        		RoundImageView img = new RoundImageView(context);
        		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(24f),DensityUtil.dp2px(24f));
        		layoutParams.gravity = Gravity.CENTER_VERTICAL;
        		layoutParams.leftMargin = DensityUtil.dp2px(15f);
        		img.setLayoutParams(layoutParams);
        		// the fourth avatar slot shows the "more" icon
        		if( i != 3 && (i != entityList.size()) )
        		    img.setImageUrl(entity.photo);                
        		else
        			img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more));
                this.userListLayout.addView(img);        		
        	}
        }
    }
}
