/*
 * Adapts a YPTeacherListEntity to a grouped list with one row per teacher, each bound by a
 * TeacherListItemHolder on the item_ypteacher_listitem layout. setData swaps the list and redraws.
 * With no list or no teachers the count is 0, and bindViewHolder uses the row index directly into
 * teachers.
 */
package cn.dordefen.teacher.list;

import android.content.Context;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.ui.GroupedListAdapter;
import cn.dordefen.ui.ViewHolder;

public class TeacherListAdapter extends GroupedListAdapter {
	private YPTeacherListEntity teacherList;

	public TeacherListAdapter(Context ctx) {
		super(ctx);
	}

	public void setData(YPTeacherListEntity data) {
		teacherList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int sectionItemCount(int section) {
		return (teacherList != null && teacherList.teachers != null) ? teacherList.teachers
				.size() : 0;
	}

	@Override
	public ViewHolder createViewHolder(int section, int row, View view) {
		return new TeacherListItemHolder(view, context);
	}

	@Override
	public int layoutResId(int section, int row) {
		return R.layout.item_ypteacher_listitem;
	}

	@Override
	public void bindViewHolder(int section, int row, ViewHolder holder) {
		if (teacherList != null && teacherList.teachers != null) {
			YPTeacherListItemEntity item = teacherList.teachers
					.get(row);
			holder.bindData(item);
		}
	}
}
