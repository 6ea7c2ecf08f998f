// Stand-in for the Umeng social class QZoneShareContent, not the vendor SDK: a plain share content
// holder.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
