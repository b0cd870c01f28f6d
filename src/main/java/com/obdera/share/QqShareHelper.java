package com.obdera.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** Shares to QQ or Qzone through the QQ open SDK; the SDK instance and app id are shared. */
public class QqShareHelper {

    public static Tencent tencent;
    public static String appId;

    private final Activity activity;

    public QqShareHelper(Activity activity, String appId) {
        this.activity = activity;
        QqShareHelper.appId = appId;
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, activity);
        }
    }

    /** A web page to a QQ chat. */
    public void shareToQq(String title, String summary, String url, String imageUrl, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        shareOnMainThread(params, listener);
    }

    /** The prepared share to a QQ chat; the SDK wants the main thread. */
    public void shareOnMainThread(Bundle params, IUiListener listener) {
        tencent.shareToQQ(activity, params, listener);
    }

    /** The prepared share to Qzone. */
    public void share(Bundle params, IUiListener listener) {
        tencent.shareToQzone(activity, params, listener);
    }
}
