// Stand-in for the Umeng social class SinaSsoHandler, not the vendor SDK: an SSO handler that does
// nothing.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
    }
}
