/*
 * Reports the outcome of a share. A toast shows the success text for status 200, or the failure
 * text followed by the code, such as 40000. A map keyed by the platform name holds the code, plus
 * from under "content" when from is set, and is handed to MobclickAgent with the key "share".
 * YPShareActivity passes one instance of this listener to every post.
 */
package cn.dordefen.share;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final YPShareActivity activity;

    SharePostListener(YPShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        String showText = "分享失败：" + stCode;
        if (stCode == 200) {
            showText = "分享成功";
        }
        Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(platform.toString(), String.valueOf(stCode));
        if (activity.from != null) {
            map.put("content", activity.from);
        }
        MobclickAgent.a(activity, "share", map, 1);
    }
}
