/*
 * Loads evaluations for a teacher or course page by page, using a last_id cursor. loadFirstPage
 * resets the cursor to "0" and loadMore sends the current one, and both add teacher_id and
 * course_id when set. onEntityResponse keeps the first page as result and merges later pages into
 * it. It then updates lastId and hasMore for the next call.
 */
package cn.dordefen.teacher.comment;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class CommentRequest extends BaseRequest {

	private String lastId;
	public boolean hasMore;
	public String teacherId;
	public String courseId;
	public YPCommentListEntity result;

	public CommentRequest(Context context) {
		super(context);

		setShortRequestAddress("c/e/tceval");
		// onEntityResponse casts every received entity to this class.
		setEntityClass(YPCommentListEntity.class);
		lastId = "0";
	}

	public void loadFirstPage() {
		HashMap<String, String> map = new HashMap<String, String>();
		lastId = "0";
		if (teacherId != null) {
			map.put("teacher_id", teacherId);
		}
		if (courseId != null) {
			map.put("course_id", courseId);
		}
		if (lastId != null) {
			map.put("last_id", lastId);
		}
		setParams(map);
		super.request();
	}

	public void loadMore() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (teacherId != null) {
			map.put("teacher_id", teacherId);
		}
		if (courseId != null) {
			map.put("course_id", courseId);
		}
		// lastId is null only when the stored last_id was null, and then last_id is left out.
		if (lastId != null) {
			map.put("last_id", lastId);
		}
		setParams(map);
		super.request();
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		if (this.result == null) {
			this.result = (YPCommentListEntity) entity;
		} else {
			YPCommentListEntity result = (YPCommentListEntity) entity;
			// Later pages append their comments and overwrite has_more, total_count and last_id
			// only when present, so a page without last_id keeps the older cursor. Example: first
			// page last_id "20", second "40", so the next loadMore sends 40.
			if (result.comment != null && result.comment.user_comment != null) {
				this.result.comment.user_comment
						.addAll(result.comment.user_comment);
			}

			if (result.comment != null && result.comment.has_more != null) {
				this.result.comment.has_more = result.comment.has_more;
			}

			if (result.comment != null && result.comment.total_count != null) {
				this.result.comment.total_count = result.comment.total_count;
			}

			if (result.comment != null && result.comment.last_id != null) {
				this.result.comment.last_id = result.comment.last_id;
			}
		}

		// Without a comment object the cursor and hasMore stay as they were. hasMore is true only
		// for "true" in any letter case; null gives false.
		if (this.result.comment != null) {
			lastId = this.result.comment.last_id;
			hasMore = Boolean.valueOf(this.result.comment.has_more);
		}
	}

	@Override
	public void onRawResponse(Object response) {
		
	}

}
