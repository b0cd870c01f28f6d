// Stand-in for the Sina Weibo SDK's single sign-on: Weibo sign-in is not rebuilt here. There is no
// Weibo client to hand the sign-in to, so an authorisation ends at once as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** Hands the result of the Weibo client's screen on; none is ever started here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
