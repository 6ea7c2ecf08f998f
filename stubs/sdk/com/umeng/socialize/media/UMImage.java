// Stand-in for the Umeng social class UMImage, not the vendor SDK: it only keeps the image url,
// which the stand-in UMSocialService records.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
