// Stand-in for the Umeng social class SocializeListeners, not the vendor SDK: only the post
// listener the stand-in UMSocialService answers.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void a();

        void a(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
