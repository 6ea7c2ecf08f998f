/*
 * One sync entry: a key, its timestamp and an untyped data map.
 */
package cn.dordefen.common;

import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class YPSyncItemListItem extends YPBaseEntity {
    public String key;
    public Number timestamp;
    public HashMap data;
}
