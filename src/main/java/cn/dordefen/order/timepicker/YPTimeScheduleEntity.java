/*
 * One schedule entry: a date string and its schedule_list string, as received from the schedule
 * request.
 */
package cn.dordefen.order.timepicker;

import cn.dordefen.framework.YPBaseEntity;

/**
 * 时间表里date、schedule_list的实体
 */
public class YPTimeScheduleEntity extends YPBaseEntity {
    public String date;
    public String schedule_list;
}
