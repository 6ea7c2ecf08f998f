/*
 * Opens the share screen from the cached share template: title, text, url and image come from the
 * "teacher" entry of the synced "share_template" data, plus this teacher's id and, when loaded,
 * name. If the template or its teacher entry is not cached, the click does nothing.
 */
package cn.dordefen.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.share.YPShareActivity;

import java.util.HashMap;

/**
 * 分享按钮的点击事件处理
 */
class ShareClickListener implements View.OnClickListener {

	ShareClickListener(YPTeacherForCourseActivity activity) {
		this.activity = activity;
	}

	final YPTeacherForCourseActivity activity;

	@Override
	public void onClick(View v) {

		Intent intent=new Intent(activity,YPShareActivity.class);
		Bundle extras=new Bundle();

		// Each template value is cast to String, so a value of another type throws
		// ClassCastException here.
		HashMap<String,HashMap<String,Object>> shareTemplate=SyncManager.getInstance().getCachedData("share_template");
		if(shareTemplate!=null){
			HashMap<String,Object> teacherShare=shareTemplate.get("teacher");
			if(teacherShare!=null){
				extras.putString("title", (String) teacherShare.get("title"));
				extras.putString("text", (String) teacherShare.get("text"));
				extras.putString("url",(String) teacherShare.get("url"));
				extras.putString("img", (String) teacherShare.get("img"));
				extras.putString("from","teacher");
				extras.putString("teacherId", activity.teacherId);
				// The name is added only once the request has filled teacherEntity and its
				// teacher.
				if (activity.presenter.teacherEntity != null && activity.presenter.teacherEntity.teacher != null)
					extras.putString("teacherName", activity.presenter.teacherEntity.teacher.name);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_frombottom_open,0);
			}
		}
	}
}
