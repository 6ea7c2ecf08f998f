/*
 * Profile fields that bindProfile reads: nickname, phone number and photo URL.
 */
package cn.dordefen.usercenter;

import cn.dordefen.framework.YPBaseEntity;

public class YPUserCenterUserEntity extends YPBaseEntity {
    public String nick_name;
    public String phone_num;
    public String photo;
}
