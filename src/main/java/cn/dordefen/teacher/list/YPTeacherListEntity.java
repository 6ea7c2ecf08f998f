/*
 * Parsed teacher list response: the rows in teachers plus the paging values has_more, last_id and
 * total_count.
 */
package cn.dordefen.teacher.list;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPTeacherListEntity extends YPBaseEntity {
	public LinkedList<YPTeacherListItemEntity> teachers;
	public Number has_more;
	public String last_id;
	public Number total_count;
}
