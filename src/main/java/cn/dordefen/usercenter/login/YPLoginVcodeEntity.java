package cn.dordefen.usercenter.login;

import cn.dordefen.framework.YPBaseEntity;

/**
 * Reply to a code request; the activity checks only its inherited code.
 */
public class YPLoginVcodeEntity extends YPBaseEntity {

	/**
	 * 用户登录验证码
	 */
	public String vcode;
}
