/*
 * Opens the comment list screen when tapped, passing the adapter's course and teacher ids as
 * extras; the ids are read at click time, so later changes on the adapter are seen.
 */
package cn.dordefen.teacher.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dordefen.teacher.comment.YPCommentActivity;

/**
 * 用户评论模块点击事件
 */
class CommentClickListener implements View.OnClickListener {

	final TeacherCourseAdapter adapter;

	CommentClickListener(TeacherCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("course_id", adapter.courseId);
		intent.putExtra("teacher_id", adapter.teacherId);
		// The adapter's context is cast to Activity to start the screen, so the adapter must be
		// built with an Activity.
		intent.setClass(adapter.context, YPCommentActivity.class);
		((Activity) adapter.context).startActivity(intent);
	}
}
