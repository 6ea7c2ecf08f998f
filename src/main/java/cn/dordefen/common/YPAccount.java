/*
 * Login data persisted by AccountManager: token, nickname and phone.
 */
package cn.dordefen.common;

import cn.dordefen.framework.YPBaseEntity;

/**
 * 用户登录信息
 * */
public class YPAccount extends YPBaseEntity {
    public String userToken;
    public String userNickname;
    public String userPhone;
}
