/*
 * Fetches the user's order lines page by page from c/o/myOrderInfo and keeps the accumulated list
 * shown by OrderListFragment. loadFirstPage and loadMore set appendMode and the parameters before
 * calling request(). The parsed YPOrderListEntity arrives in onEntityResponse, which replaces or
 * extends orderLines, updates hasMore, merges the response's teachers into teacherMap and then
 * attaches a teacher to every held line.
 */
package cn.dordefen.order;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单数据管理
 */
public class OrderListModel extends BaseRequest {

	public ArrayList<YPOrderLineEntity> orderLines = new ArrayList<YPOrderLineEntity>();
	/**
	 * Kept across pages, so teachers from earlier pages still resolve.
	 */
	public HashMap<String, YPTeacherListItemEntity> teacherMap = new HashMap<String, YPTeacherListItemEntity>();

	public boolean hasMore;

	private boolean appendMode;

	public OrderListModel(Context context) {
		super(context);
	}

	/** 我的订单列表，从第一页加载 */
	public void loadFirstPage() {
		// Calls made while a request runs are dropped, not queued, so a refresh during a load-more
		// does nothing.
		if (!this.isRequesting()) {
			appendMode = false;
			setShortRequestAddress("c/o/myOrderInfo");
			setEntityClass(YPOrderListEntity.class);
			setParams((HashMap<String, String>) null);
			request();
		}
	}
	
	public void loadMore() {
		if (!this.isRequesting()) {
			appendMode = true;
			setShortRequestAddress("c/o/myOrderInfo");

			HashMap<String, String> params = new HashMap<String, String>();
			// The cursor is the id of the last held line, so the next page follows on from what is
			// already shown.
			String lid = orderLines.get(orderLines.size() - 1).order_line_id;
			params.put("last_order_line_id", lid);
			setParams(params);
			setEntityClass(YPOrderListEntity.class);
			request();
		}
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		if (entity instanceof YPOrderListEntity) {
			YPOrderListEntity orderListEntity = (YPOrderListEntity) entity;

			try {
				// A non-numeric has_more throws and is swallowed, keeping the previous hasMore
				// value. "0" gives false and "2" gives true.
				hasMore = Integer.parseInt(orderListEntity.has_more) > 0;
			} catch (Exception e) {
			}
			if (!appendMode) {
				orderLines.clear();
			}
			
			if (orderListEntity.order_line_list != null) {
				orderLines.addAll(orderListEntity.order_line_list);
			}

			// 添加老师索引
			indexTeachers(orderListEntity);

			//订单条目需要展示老师具体信息
			YPTeacherListItemEntity teacher;
			// Runs over every held line, not only the new page, so lines from earlier pages pick
			// up teachers indexed later. An unmatched teacher_id sets teacher to null.
			for (YPOrderLineEntity orderLine : orderLines) {
				teacher = teacherMap.get(orderLine.teacher_id);
				orderLine.teacher = teacher;
			}
		}
	}

	@Override
	public void onRawResponse(Object response) {
	}

	/**
	 * 老师索引
	 */
	private void indexTeachers(YPOrderListEntity entity) {
		if (entity == null || entity.teachers == null) {
			return;
		}
		if (teacherMap == null) {
			teacherMap = new HashMap<String, YPTeacherListItemEntity>();
		}

		for (YPTeacherListItemEntity teacher : entity.teachers) {
			// Keys use String.valueOf(id) so they match the String teacher_id on lines; a repeated
			// id replaces the earlier teacher.
			teacherMap.put(String.valueOf(teacher.id), teacher);
		}
	}
	
}
