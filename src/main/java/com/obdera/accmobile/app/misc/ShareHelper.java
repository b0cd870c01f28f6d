/*
 * Dispatches a NewsItem share to WeChat, QQ/Qzone helpers or a Weibo activity, keyed by a platform
 * string. The imagePath argument works as a mode marker. "share_app" shares the item's link, title
 * and text, while any other value shares a bundled or locally stored image. App IDs are read once
 * from ConfigManager into static fields. The Tencent paths build a QqShareHelper and assign a
 * fresh Tencent instance to its shared tencent field before sharing.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.ui.WBShareActivity;
import com.obdera.framework.util.ConfigManager;
import com.obdera.share.QqShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {
    /**
     * Static final, so the value is read once at class initialization.
     */
    private static final String wxAppId = ConfigManager.getInstance().getProperties().getProperty("wxappid");
    private static final String qqAppId = ConfigManager.getInstance().getProperties().getProperty("qqappid");

    public static void share(String imagePath, Activity activity, NewsItem newsItem, String platform, IUiListener listener) {
        // Unknown platform strings fall through with no action; labels such as "WeChart" and
        // "WeChartCircle" must match exactly.
        switch (platform) {
            case "WeChart":
                shareWeChat(activity, newsItem, imagePath);
                break;
            case "WeChartCircle":
                shareWeChatCircle(activity, newsItem, imagePath);
                break;
            case "QQ":
                // "QQ" routes to shareImageViaTencent with a null title, and "Qzone" routes to
                // shareQq; in both, imagePath becomes the marker or path argument.
                shareImageViaTencent(activity, newsItem, null, imagePath, listener);
                break;
            case "Qzone":
                shareQq(activity, newsItem, imagePath, listener);
                break;
            case "sina":
                shareWeibo(activity, newsItem, imagePath);
                break;
        }
    }

    private static void shareWeibo(Activity activity, NewsItem newsItem, String imagePath) {
        // Only the NewsItem travels, as an Intent extra; imagePath is not used.
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra("shareMessage", newsItem);
        activity.startActivity(intent);
    }

    private static void shareQq(Activity activity, NewsItem newsItem, String title, IUiListener listener) {
        // Here title holds imagePath. "share_app" shares the news with the configured icon; any
        // other value uses a fixed file on external storage as the icon.
        if (title.equals("share_app")) {
            shareQqNews(activity, newsItem, null, listener);
        } else {
            String finalPath = null;
            try {
                String fileName = "/share_local_image_qq.png";
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // For example, a storage root of /sdcard gives /sdcard/share_local_image_qq.png.
                // If the lookup throws, finalPath stays null and shareQqNews falls back to
                // APP_SHARE_IMAGE_URL.
                finalPath = path.concat(fileName);
            } catch (Exception ignored) {

            }
            shareQqNews(activity, newsItem, finalPath, listener);
        }
    }

    private static void shareImageViaTencent(Activity activity, NewsItem newsItem, String title, String tag, IUiListener listener) {
        // tag carries imagePath. "share_app" goes to shareQzone with the title passed in, which is
        // null from share(). Otherwise the wx-named local file is shared as a QQ local image.
        if (tag.equals("share_app")) {
            shareQzone(activity, newsItem, title, listener);
        } else {
            String finalPath = null;
            try {
                String fileName = "/share_local_image_wx.png";
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                finalPath = path.concat(fileName);
            } catch (Exception ignored) {

            }
            shareQqLocalImage(activity, newsItem, finalPath, listener);
        }
    }

    private static void shareWeChatCircle(Activity activity, NewsItem newsItem, String path) {
        if (path.equals("share_app")) {
            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
            // The share_app branch sends the title, content and URL with the launcher icon;
            // shareWeChat is identical except that it passes 0 where this passes 1.
            weChatShareHelper.share(1, newsItem.getTitle(), newsItem.getContent(), newsItem.getUrl(), "", R.drawable.ic_launcher);
        } else {
            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_wechart);
            // The other branch ignores path and shares the bundled share_wechart drawable, passing
            // it both as the thumbnail source and as the image.
            weChatShareHelper.share(1, thumb, 150, 150, new WXImageObject(thumb));
        }
    }

    private static void shareWeChat(Activity activity, NewsItem newsItem, String path) {
        if (path.equals("share_app")) {
            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
            weChatShareHelper.share(0, newsItem.getTitle(), newsItem.getContent(), newsItem.getUrl(), "", R.drawable.ic_launcher);
        } else {
            WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_wechart);
            weChatShareHelper.share(0, thumb, 150, 150, new WXImageObject(thumb));
        }

    }

    private static void shareQqNews(Activity activity, NewsItem newsItem, String title, IUiListener listener) {
        final QqShareHelper qqShareHelper = new QqShareHelper(activity, qqAppId);
        String qqIcon;
        // A null title selects the configured APP_SHARE_IMAGE_URL; otherwise title itself is used
        // as the image location.
        if (title == null) {
            qqIcon = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        } else {
            qqIcon = title;
        }
        qqShareHelper.tencent = Tencent.createInstance(qqAppId, activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", newsItem.getTitle());
        params.putString("summary", newsItem.getContent());
        params.putString("targetUrl", newsItem.getUrl());
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(qqIcon);
        params.putStringArrayList("imageUrl", imgList);
        // The share is posted to the Tencent SDK's main-thread handler, so it runs on the UI
        // thread after this method returns; params and listener are captured by the Runnable.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                qqShareHelper.shareOnMainThread(params, listener);
            }
        });
    }

    private static void shareQzone(Activity activity, NewsItem newsItem, String title, IUiListener listener) {
        final QqShareHelper qqShareHelper = new QqShareHelper(activity, qqAppId);
        String imageUrl;
        // The image URL comes from the item's summary, which JsBridge.openShare fills with the
        // page's icon; when it is empty, APP_SHARE_IMAGE_URL is used.
        if (!TextUtils.isEmpty(newsItem.getSummary())) {
            imageUrl = newsItem.getSummary();
        } else {
            imageUrl = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        qqShareHelper.tencent = Tencent.createInstance(qqShareHelper.appId, activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", newsItem.getTitle());
        params.putString("summary", newsItem.getContent());
        params.putString("targetUrl", newsItem.getUrl());
        params.putString("imageUrl", imageUrl);
        // Unlike shareQqNews, this adds appName and cflag and calls share directly instead of
        // posting to the main handler.
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        qqShareHelper.share(params, listener);
    }

    private static void shareQqLocalImage(Activity activity, NewsItem newsItem, String title, IUiListener listener) {
        QqShareHelper shareHelper = new QqShareHelper(activity, qqAppId);
        // Sets the Tencent instance through the class, which is the same static field the other QQ
        // paths assign.
        QqShareHelper.tencent = Tencent.createInstance(QqShareHelper.appId, activity);
        String qqIcon;
        if (title == null) {
            qqIcon = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        } else {
            qqIcon = title;
        }
        //分享到QQ
        final Bundle params = new Bundle();
        // Uses req_type 5 with imageLocalUrl, while the link shares use 1 with title, summary and
        // targetUrl.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", qqIcon);
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        shareHelper.share(params, listener);
    }
}
