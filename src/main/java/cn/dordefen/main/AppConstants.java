/*
 * Holds shared constants: the base API address and the WeChat app ID.
 */
package cn.dordefen.main;

/**
 * App constants.
 */
public class AppConstants {

    public static final String BASE_URL = "http://api.example";

    //微信appId
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
