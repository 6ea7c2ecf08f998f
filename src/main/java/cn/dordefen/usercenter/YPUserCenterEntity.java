/*
 * Top-level profile response; its user field holds the profile itself.
 */
package cn.dordefen.usercenter;

import cn.dordefen.framework.YPBaseEntity;

public class YPUserCenterEntity extends YPBaseEntity {
    public YPUserCenterUserEntity user;
}
