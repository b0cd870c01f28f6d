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
import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.e_2;
import com.sina.weibo.sdk.api.share.f_2;
import com.sina.weibo.sdk.api.share.i;
import com.sina.weibo.sdk.api.share.m;
import com.sina.weibo.sdk.e.k;

import org.simple.eventbus.EventBus;

/**
 * 微博分享的activity <br>
 */
public class WBShareActivity extends Activity implements e_2.a_2 {
    /**
     * 微博分享接口
     */
    private f_2 mWeiboShareAPI = null;
    /**
     * 分享的参数
     */
    private NewsItem shareMessage;
    private int shareType = 1;

    private String wbAppId;
    private String redirectUrl;
    private String scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareMessage = (NewsItem)getIntent().getSerializableExtra("shareMessage");
        shareType = getIntent().getIntExtra("key_share_type", 1);
        wbAppId = ConfigManager.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = ConfigManager.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = ConfigManager.getInstance().getProperties().getProperty("wb_scope");

        mWeiboShareAPI = m.a(WBShareActivity.this, wbAppId);
        mWeiboShareAPI.a();
        mWeiboShareAPI.a(this.getIntent(), this);

        startShare(shareMessage);
    }

    /**
     * 微博分享结果回调
     */
    @Override
    public void a(c_2 baseResp) {
        if (baseResp != null) {
            switch (baseResp.b) {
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
        com.sina.weibo.sdk.api.b_2 weiboMessage = new com.sina.weibo.sdk.api.b_2();
        weiboMessage.c = buildWebpageObject(mNewsItem);

        i request = new i();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = weiboMessage;

        com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(this,
                wbAppId, redirectUrl, scope);

        com.sina.weibo.sdk.a.b_2 accessToken = WeiboTokenStore.loadToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.c();
        }
        mWeiboShareAPI.a(this, request, authInfo, token, new com.sina.weibo.sdk.a.c_2() {

            @Override
            public void a(Bundle values) {
                com.sina.weibo.sdk.a.b_2 newToken = com.sina.weibo.sdk.a.b_2.a(values);
                WeiboTokenStore.saveToken(getApplicationContext(), newToken);
            }

            @Override
            public void a(com.sina.weibo.sdk.c.c_2 e) {
            }

            @Override
            public void a() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.a(intent, this);
    }

    /**
     * 创建多媒体（网页）消息对象
     *
     * @return 多媒体（网页）消息对象
     */
    private WebpageObject buildWebpageObject(NewsItem mNewsItem) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = k.a();
        mediaObject.d = mNewsItem.getTitle();
        mediaObject.e = mNewsItem.getDescription();

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        // 设置缩略图
        mediaObject.a(bitmap);
        mediaObject.a = mNewsItem.getUrl();
        mediaObject.g = "Webpage 默认文案";
        return mediaObject;
    }

}
