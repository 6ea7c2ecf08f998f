/*
 * Lists all evaluations of a teacher or course. onCreate reads teacher_id and course_id, binds a
 * CommentAdapter to the XListView with both pull actions off, and requests the first page.
 * onResult hands request.result to the adapter. It turns pull-to-load on only when comments exist
 * and request.hasMore is true, and onLoadMore then asks CommentRequest for the next page.
 */
package cn.dordefen.teacher.comment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.ui.XListView;

public class YPCommentActivity extends YPAPPBaseActivity implements
		XListView.XListViewListener {

	private String teacherId;
	private String courseId;
	private CommentAdapter adapter;

	private CommentRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ypcomment);
		Intent intent = getIntent();
		teacherId = intent.getStringExtra("teacher_id");
		courseId = intent.getStringExtra("course_id");

		listView = (ListView) findViewById(R.id.cm_listView);

		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		setTitle("全部评价");

		((XListView) listView).setXListViewListener(this);
		((XListView) listView).setPullRefreshEnable(false);
		((XListView) listView).setPullLoadEnable(false);

		request = new CommentRequest(this);
		request.setListener(this);
		request.teacherId = teacherId;
		request.courseId = courseId;

		request.loadFirstPage();

		showDefaultLoading();
	}

	@Override
	public void onResult(boolean isSuccess, YPBaseModel result) {
		super.onResult(isSuccess, result);
		if (isSuccess) {
			adapter.setData(request.result);

			// An empty comment list shows the empty state even when a grade or scores arrived,
			// which the adapter still lists.
			if (request.result.comment == null
					|| request.result.comment.user_comment == null
					|| request.result.comment.user_comment.size() == 0) {
				showEmpty();
				((XListView) listView).setPullLoadEnable(false);
			} else {

				if (request.hasMore) {

					((XListView) listView).setPullLoadEnable(true);
				} else {

					((XListView) listView).setPullLoadEnable(false);
				}

			}

		} else {

			// A failure shows the failed state only while nothing is listed, so a failed next page
			// keeps the loaded comments.
			if (request.result == null || request.result.comment == null
					|| request.result.comment.user_comment == null
					|| request.result.comment.user_comment.size() == 0) {
				showLoadFailed();
			}
		}
	}

	@Override
	protected void initViews() {
		showDefaultLoading();
		// Starts over from cursor "0".
		request.loadFirstPage();
	}

	/**
	 * Left empty because pull-to-refresh is switched off in onCreate.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		request.loadMore();
	}

}
