/*
 * One teacher row as parsed from the list response; TeacherListItemHolder shows these fields, and
 * cs_st 2 or 3 picks the status icon.
 */
package cn.dordefen.teacher.list;

import cn.dordefen.framework.YPBaseEntity;

public class YPTeacherListItemEntity  extends YPBaseEntity
{
	public Number id;
	public String  photo;
	public String name;
	public String brief;
	public String intro;
	public Number grade;
	public Number grade_type;
	public String  location;
	public Number cs_st;
	public String price;
}
