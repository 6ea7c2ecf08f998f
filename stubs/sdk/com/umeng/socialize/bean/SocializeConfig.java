// Stand-in for the Umeng social class SocializeConfig, not the vendor SDK: does nothing and holds
// no SSO handlers (a(int) gives null).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void p() {
    }

    public void a(UMSsoHandler handler) {
    }

    public UMSsoHandler a(int requestCode) {
        return null;
    }
}
