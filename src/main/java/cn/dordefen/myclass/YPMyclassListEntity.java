/*
 * One page of the class list response: the classes, a has_more string that MyClassListLoader
 * parses, and the teachers that their lines refer to.
 */
package cn.dordefen.myclass;

import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.teacher.list.YPTeacherListItemEntity;

import java.util.ArrayList;

public class YPMyclassListEntity extends YPBaseEntity {
    public String has_more;
	public ArrayList<YPMyclassEntity> class_list;
	public ArrayList<YPTeacherListItemEntity> teachers;
}
