/*
 * Sends a profile update to "c/s/upprofile", with the response parsed as a YPBaseEntity. When the
 * server answers with code 0, it posts an EventMessage keyed by DELEGATE_KEY and carrying the new
 * nickname on the default EventBus. UserCenterFragment receives that message and reloads the
 * profile.
 */
package cn.dordefen.usercenter;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.common.EventMessage;
import cn.dordefen.framework.YPBaseEntity;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 *  仅支持修改昵称功能
 */
public class EditProfileModel extends BaseRequest {
    /**
     * Event type that UserCenterFragment.onEventMainThread compares against to detect a nickname
     * change.
     */
    public final static String DELEGATE_KEY = "YPEditProfileModel_delegate";
    public String nickName;

    public EditProfileModel(Context context) {
        super(context);
        setShortRequestAddress("c/s/upprofile");
        setEntityClass(YPBaseEntity.class);
    }

    @Override
    public void onRawResponse(Object response) {

    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        // A non-zero code posts nothing, so listeners see no change.
        if (entity.code==0) {
            EventMessage eventMessage = new EventMessage(DELEGATE_KEY, nickName);
            EventBus.getDefault().post(eventMessage);
        }
    }

    public void send() {
        // With a null nickName, the request is sent without this class setting any params.
        if (nickName!=null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("nick_name", nickName);
            setParams(params);
        }
        super.request();
    }
}
