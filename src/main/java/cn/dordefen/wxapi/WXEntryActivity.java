package cn.dordefen.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Empty subclass of the Umeng WeChat callback activity, taking all its behavior from it.
 */
public class WXEntryActivity extends  WXCallbackActivity
{
}
