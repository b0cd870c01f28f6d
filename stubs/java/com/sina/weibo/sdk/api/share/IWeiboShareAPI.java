// Stand-in for the Sina Weibo SDK's share API: Weibo sharing is not rebuilt here. There is no Weibo
// client, so a share's web page (title, description, link) is handed to the system's share screen and
// the share reported done (failed when no share screen can be had).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class IWeiboShareAPI {
    public static final int ERR_OK = 0;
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
        WebpageObject page = request.multiMessage.mediaObject;
        int result = ERR_OK;
        try {
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, page.title + "\n" + page.description + "\n" + page.actionUrl), null));
        } catch (ActivityNotFoundException e) {
            result = ERR_FAIL;
        }
        if (activity instanceof IWeiboHandler.Response) {
            BaseResponse response = new BaseResponse();
            response.transaction = request.transaction;
            response.errCode = result;
            ((IWeiboHandler.Response) activity).onResponse(response);
        }
        return result == ERR_OK;
    }
}
