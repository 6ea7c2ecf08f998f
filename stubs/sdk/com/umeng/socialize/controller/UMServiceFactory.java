// Stand-in for the Umeng social class UMServiceFactory, not the vendor SDK: hands out a stand-in
// UMSocialService that records shares instead of posting them.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    /**
     * The descriptor is ignored, and each call gives a new service with its own content and
     * config. In the SDK, the descriptor names the entity the service shares for.
     */
    public static UMSocialService a(String descriptor) {
        return new UMSocialService();
    }
}
