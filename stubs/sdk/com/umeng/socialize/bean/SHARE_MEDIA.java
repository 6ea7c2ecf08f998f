// Stand-in for the Umeng social enum SHARE_MEDIA, not the vendor SDK: only the platforms the app
// shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE, WEIXIN, SINA, QZONE
}
