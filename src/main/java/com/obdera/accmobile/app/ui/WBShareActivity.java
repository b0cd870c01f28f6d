/*
 * Shares a news item to Weibo as a webpage card and then closes itself. onCreate reads the
 * NewsItem from the intent and the app id, redirect URL and scope from ConfigManager. It then
 * registers with the Weibo share SDK and sends the request at once, passing any access token
 * stored in WeiboTokenStore. The SDK reports the outcome to onResponse, through either the
 * launching intent or a later one passed in onNewIntent. onResponse shows a toast, posts a
 * ShareEvent on the "JS_SHARE" tag for success or failure, and always finishes the activity.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.WeiboTokenStore;
import com.obdera.baseui.event.ShareEvent;
import com.obdera.framework.util.ConfigManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import org.simple.eventbus.EventBus;

/**
 * 微博分享的activity <br>
 */
public class WBShareActivity extends Activity implements IWeiboHandler.Response {
    /**
     * 微博分享接口
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * 分享的参数
     */
    private NewsItem shareMessage;
    /**
     * Read from "key_share_type" in onCreate and defaults to 1 when the extra is absent.
     */
    private int shareType = 1;

    private String wbAppId;
    private String redirectUrl;
    private String scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a NewsItem under "shareMessage", because buildWebpageObject
        // dereferences it without a check.
        shareMessage = (NewsItem)getIntent().getSerializableExtra("shareMessage");
        shareType = getIntent().getIntExtra("key_share_type", 1);
        // All three values are needed before createWeiboAPI and the AuthInfo in sendWeiboShare, so
        // they are read first.
        wbAppId = ConfigManager.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = ConfigManager.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = ConfigManager.getInstance().getProperties().getProperty("wb_scope");

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(WBShareActivity.this, wbAppId);
        mWeiboShareAPI.registerApp();
        // Passes the launching intent to the SDK so that any Weibo result it already carries
        // reaches onResponse.
        mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);

        // savedInstanceState is ignored, so the share is sent again on every onCreate, including a
        // re-creation.
        startShare(shareMessage);
    }

    /**
     * 微博分享结果回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Only codes 0, 1 and 2 show a toast. Success posts ShareEvent("2", "1") and failure
            // posts ShareEvent("2", "0"). Cancel and any other code post nothing.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    // 微博分享成功后告知js
                    EventBus.getDefault().post(new ShareEvent("2", "1"), "JS_SHARE");
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                    // 微博分享失败后告知js
                    EventBus.getDefault().post(new ShareEvent("2", "0"), "JS_SHARE");
                    break;
            }
        }
        // Runs for every response, including a null one, so the activity never outlives a result.
        finish();
    }

    /**
     * 开启微博分享
     */
    private void startShare(NewsItem mNewsItem) {
        // 微博 SDK 的微博分享
        sendWeiboShare(mNewsItem);
    }

    /**
     * 发起微博分享
     */
    private void sendWeiboShare(NewsItem mNewsItem) {
        // 初始化微博的分享消息
        com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        weiboMessage.mediaObject = buildWebpageObject(mNewsItem);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the request's transaction id, so two sends in
        // the same millisecond would share an id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this,
                wbAppId, redirectUrl, scope);

        // With no stored token, an empty string is sent instead. If authorization then completes,
        // onComplete stores the new token, and the next share reuses it.
        com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new com.sina.weibo.sdk.auth.WeiboAuthListener() {

            @Override
            public void onComplete(Bundle values) {
                // The token is parsed from the auth result bundle and saved, replacing whatever
                // WeiboTokenStore held before.
                com.sina.weibo.sdk.auth.Oauth2AccessToken newToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
                WeiboTokenStore.saveToken(getApplicationContext(), newToken);
            }

            // Auth errors and cancels are swallowed here, and no token is saved in either case.
            @Override
            public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 创建多媒体（网页）消息对象
     *
     * @return 多媒体（网页）消息对象
     */
    private WebpageObject buildWebpageObject(NewsItem mNewsItem) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for every message, so repeated shares of the same item are
        // still distinct objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mNewsItem.getTitle();
        mediaObject.description = mNewsItem.getContent();

        // The launcher icon is decoded from resources on each call and used as the card thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        // The news item's URL is the link the card opens. Its title and content fill the card
        // text, and defaultText is a fixed literal.
        mediaObject.actionUrl = mNewsItem.getUrl();
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

}
