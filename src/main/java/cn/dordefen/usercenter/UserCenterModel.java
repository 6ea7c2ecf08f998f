/*
 * Fetches the user's profile from "c/s/profile", parsed as a YPUserCenterEntity, and keeps it in
 * userEntity for UserCenterFragment.bindProfile to read. send only issues the request, and the
 * fragment learns of the result through the listener it set.
 */
package cn.dordefen.usercenter;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

public class UserCenterModel extends BaseRequest {
    public YPUserCenterEntity userEntity;

    public UserCenterModel(Context context) {
        super(context);
        setShortRequestAddress("c/s/profile");
        setEntityClass(YPUserCenterEntity.class);
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // A response of any other type leaves the earlier userEntity unchanged.
        if (entity instanceof YPUserCenterEntity) {
            userEntity = (YPUserCenterEntity)entity;
        }

    }

    @Override
    public void onRawResponse(Object response) {

    }

    void send() {
        super.request();
    }
}
