package cn.dordefen.usercenter.login;

import cn.dordefen.framework.YPBaseEntity;

/**
 * Login reply fields that the activity copies into the saved account.
 */
public class YPLoginEntity extends YPBaseEntity {
	// 电话号码
	public String phone_num;

	// 令牌
	public String utoken;

	// 昵称
	public String nick_name;
}
