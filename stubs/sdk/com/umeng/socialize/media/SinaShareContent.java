// Stand-in for the Umeng social class SinaShareContent, not the vendor SDK: a plain share content
// holder.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
