/*
 * One course: the button icon, and the id and name passed to the course screen.
 */
package cn.dordefen.home;

import cn.dordefen.framework.YPBaseEntity;

public class YPHomeCourseEntity extends YPBaseEntity {
    
    public String ico;
    public String id;
    public String name;
}
