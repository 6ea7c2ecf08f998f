// Stand-in for the Umeng social class CircleShareContent, not the vendor SDK: a plain share content
// holder.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
