/*
 * Sends a phone number and verification code to the login endpoint and keeps the parsed reply. The
 * base request parses the response as YPLoginEntity and passes it to onEntityResponse, which
 * stores it in result for the activity to read when its listener fires.
 */
package cn.dordefen.usercenter.login;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class LoginRequest extends BaseRequest {
	public YPLoginEntity result;

	public LoginRequest(Context context) {
		super(context);
		setShortRequestAddress("c/s/login");
		setEntityClass(YPLoginEntity.class);
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		// A reply of any other type leaves result unchanged.
		if (entity instanceof YPLoginEntity) {
			result = (YPLoginEntity) entity;
		}
	}

	@Override
	public void onRawResponse(Object rawResponse) {
		// raw responses are not used
	}

	/**
	 * @param mobile 必填，手机号命
	 * @param vcode  必填，验证码
	 */
	public void login(String mobile, String vcode) {
		// A null argument sends no request and leaves result as it was.
		if (mobile == null || vcode == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone_num", mobile);
		params.put("vcode", vcode);
		setParams(params);
		request();
	}
}
