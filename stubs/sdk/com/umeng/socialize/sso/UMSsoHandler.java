// Stand-in for the Umeng social class UMSsoHandler, not the vendor SDK: no login or authorization
// happens; its methods do nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void i() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
