/*
 * Home response: ads for the pager and courses for the buttons.
 */
package cn.dordefen.home;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPHomeEntity extends YPBaseEntity {
	public LinkedList<YPHomeAdsEntity> ads;
	public LinkedList<YPHomeCourseEntity> course;
}
