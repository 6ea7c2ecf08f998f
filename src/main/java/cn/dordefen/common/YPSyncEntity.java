/*
 * Sync payload holding a list of keyed, timestamped data items.
 */
package cn.dordefen.common;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPSyncEntity extends YPBaseEntity {
    public LinkedList<YPSyncItemListItem> itemlist;
}
