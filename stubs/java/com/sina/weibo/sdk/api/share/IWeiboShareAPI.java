// Stand-in for the Sina Weibo SDK's share API: Weibo sharing is not rebuilt here. There is no Weibo
// client to share through, so a share request ends at once as failed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class IWeiboShareAPI {
    public static final int ERR_FAIL = 2;

    IWeiboShareAPI() {
    }

    public boolean registerApp() {
        return true;
    }

    /** Hands a response that the Weibo client put in the intent to the handler; none is ever put. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }

    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                               String token, WeiboAuthListener authListener) {
        if (activity instanceof IWeiboHandler.Response) {
            BaseResponse response = new BaseResponse();
            response.transaction = request.transaction;
            response.errCode = ERR_FAIL;
            response.errMsg = "Weibo client not available";
            ((IWeiboHandler.Response) activity).onResponse(response);
        }
        return false;
    }
}
