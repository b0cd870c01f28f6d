// Stand-in for the Sina Weibo SDK (its old 3.x API is not served by any registry): the app key,
// redirect URL and scope of the app's Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
