/*
 * The parsed schedule response, a list of entries that ScheduleRequest keeps and the adapter binds
 * into the picker row.
 */
package cn.dordefen.order.timepicker;

import cn.dordefen.framework.YPBaseEntity;

import java.util.ArrayList;

/**
 * 档期表的实体
 */
public class YPTimeScheduleListEntity extends YPBaseEntity {

    public ArrayList<YPTimeScheduleEntity> schedule;

}
