// Stand-in for the Umeng social class WeiXinShareContent, not the vendor SDK: a plain share content
// holder.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
