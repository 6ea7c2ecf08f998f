/*
 * Server payload for the address list. The list may be null.
 */
package cn.dordefen.common;

import cn.dordefen.framework.YPBaseEntity;

import java.util.LinkedList;

public class YPAddressList extends YPBaseEntity {
    public LinkedList<YPAddressEntity> address_list;
}
