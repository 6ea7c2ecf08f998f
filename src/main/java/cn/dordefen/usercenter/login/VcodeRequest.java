/*
 * Asks the server to send a verification code to a phone number and keeps the parsed reply. The
 * base request parses the response as YPLoginVcodeEntity and hands it to onEntityResponse, which
 * stores it in result.
 */
package cn.dordefen.usercenter.login;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class VcodeRequest extends BaseRequest {
	public YPLoginVcodeEntity result;

	public VcodeRequest(Context context) {
		super(context);
		setShortRequestAddress("c/s/getvcode");
		setEntityClass(YPLoginVcodeEntity.class);
	}

	@Override
	public void onEntityResponse(YPBaseEntity entity) {
		if (entity instanceof YPLoginVcodeEntity) {
			result = (YPLoginVcodeEntity) entity;
		}
	}

	@Override
	public void onRawResponse(Object rawResponse) {
		// raw responses are not used
	}

	/**
	 * @param mobile 必填，手机号命
	 */
	public void sendVcode(String mobile) {
		// A null number sends no request and leaves result as it was.
		if (mobile == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone_num", mobile);
		setParams(params);
		request();
	}
}
