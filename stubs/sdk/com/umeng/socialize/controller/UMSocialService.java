// Stand-in for the Umeng social service UMSocialService, not the vendor SDK: nothing is posted;
// each share is recorded in the static list posted (platform, text, title, url, image url) for
// tests to read, and the listener is answered with status 200 on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {
    /** One recorded share. */
    public static class Post {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String title;
        public final String url;
        public final String imageUrl;

        Post(SHARE_MEDIA platform, BaseShareContent content) {
            this.platform = platform;
            this.text = content.text;
            this.title = content.title;
            this.url = content.url;
            this.imageUrl = content.image == null ? null : content.image.url;
        }
    }

    public static final List<Post> posted = Collections.synchronizedList(new ArrayList<Post>());

    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent content;

    UMSocialService() {
    }

    public SocializeConfig c() {
        return config;
    }

    public void a(BaseShareContent content) {
        this.content = content;
    }

    public void a(Activity activity, final SHARE_MEDIA platform,
                  final SocializeListeners.SnsPostListener listener) {
        posted.add(new Post(platform, content));
        listener.a();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(platform, 200, new SocializeEntity());
            }
        });
    }
}
