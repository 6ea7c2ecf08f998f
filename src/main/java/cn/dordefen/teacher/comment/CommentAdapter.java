/*
 * Lays out a teacher's evaluation as up to two sections of a GroupedListAdapter. The level section
 * holds a grade row and a score-list row, and the comment section holds one row per user comment.
 * setData stores the entity and recomputes the section indexes. Every other method compares its
 * section against levelPosition and commentPosition, where -1 marks an absent section.
 */
package cn.dordefen.teacher.comment;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.teacher.course.CommentViewHolder;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

public class CommentAdapter extends GroupedListAdapter {

	private YPCommentListEntity data;
	private int itemCount;

	private int levelPosition; // 教学水平
	private int commentPosition; // 评论列表

	public CommentAdapter(Context context) {
		super(context);
	}

	/**
	 * Sections are numbered in order of presence. Non-empty scores, a null grade and five comments
	 * give levelPosition 0, commentPosition 1 and itemCount 2. Only comments give -1, 0 and 1, and
	 * neither gives 0 sections. A null data returns before changing anything.
	 */
	void updatePositions() {
		if (data == null)
			return;

		int i = 0;
		if ((data.score != null && data.score.size() != 0)
				|| data.grade != null) {
			levelPosition = 0;
			i = 1;
		} else {
			levelPosition = -1;
		}

		if (data.comment != null && data.comment.user_comment != null
				&& data.comment.user_comment.size() != 0) {
			commentPosition = i;
			i = i + 1;
		} else {
			commentPosition = -1;
		}

		itemCount = i;
	}

	public void setData(YPCommentListEntity data) {
		this.data = data;
		updatePositions();
		notifyDataSetChanged();
	}

	@Override
	public int sectionCount() {
		return itemCount;
	}

	@Override
	public int sectionItemCount(int section) {
		if (section == levelPosition) {
			// Row 0 is the grade level, and row 1 shows the whole score list in one row.
			return 2;
		}

		if (section == commentPosition) {
			if (data != null && data.comment != null
					&& data.comment.user_comment != null) {
				return data.comment.user_comment.size();
			}
		}

		return 0;
	}

	@Override
	public ViewHolder createViewHolder(int section, int row, View itemView) {
		if (section == levelPosition) {
			if (row == 0) {
				return new CommentLevelHolder(itemView, context);
			} else {
				return new CommentScoreListHolder(itemView, context);
			}
		}

		if (section == commentPosition) {
			return new CommentViewHolder(itemView, context);
		}

		return null;
	}

	@Override
	public int layoutResId(int section, int row) {
		if (section == levelPosition) {
			if (row == 0) {
				return R.layout.item_comment_level;
			} else {
				return R.layout.item_yptc_score;
			}
		} else {
			// Any section other than the level one uses the comment layout, which matches view
			// type 2.
			return R.layout.item_yptc_comment;
		}
	}

	@Override
	public void bindViewHolder(int section, int row, ViewHolder holder) {
		if (section == levelPosition) {
			if (row == 0) {
				// Without a full grade, the level row is left unset, as when scores alone made the
				// section appear.
				if (data.grade != null && data.grade.grade_type != null
						&& data.grade.grade != null) {
					CommentLevelHolder levelHolder = (CommentLevelHolder) holder;
					levelHolder.setLevel(data.grade.grade_type.intValue(),
							data.grade.grade.intValue());
				}
			} else {
				holder.bindData(data.score);
			}
		} else {
			if (data.comment != null && data.comment.user_comment != null) {
				YPCommentEntity entity = data.comment.user_comment.get(row);
				holder.bindData(entity);
			}
		}
	}

	@Override
	public int viewType(int section, int row) {
		if (section == levelPosition) {
			if (row == 0) {
				return 0;
			} else {
				return 1;
			}
		}
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the types 0, 1 and 2 returned by viewType.
		return 3;
	}

}
