// Stand-in for the Umeng social share content base class, not the vendor SDK: it keeps the text
// (d), title (a), url (b) and image (a) that the stand-in UMSocialService records.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String text;
    public String title;
    public String url;
    public UMImage image;

    public void d(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String url) {
        this.url = url;
    }

    public void a(UMImage image) {
        this.image = image;
    }
}
