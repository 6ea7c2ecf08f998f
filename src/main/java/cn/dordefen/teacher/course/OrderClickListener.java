package cn.dordefen.teacher.course;

import android.content.Intent;
import android.view.View;

import cn.dordefen.common.AccountManager;
import cn.dordefen.usercenter.login.YPLoginActivity;

/**
 * 底部的预约按钮点击事件
 */
class OrderClickListener implements View.OnClickListener {

	OrderClickListener(YPTeacherForCourseActivity activity) {
		this.activity = activity;
	}

	final YPTeacherForCourseActivity activity;

	@Override
	public void onClick(View v) {
		// Logged-out users go to login first, under REQUEST_LOGIN so that
		// onActivityResult resumes booking after login.
		if (!AccountManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(activity, YPLoginActivity.class);
			activity.startActivityForResult(intent, YPTeacherForCourseActivity.REQUEST_LOGIN);
		} else {
			activity.startOrder();
		}
	}
}
