/*
 * Shows a bottom share panel and sends a NewsItem to WeChat friends, WeChat timeline, QQ or Weibo,
 * depending on the tapped position. Each target branches on shareType: "share_app" shares with the
 * launcher icon, "share_hot_video" and "share_web" use the item's summary as an image URL, and
 * "share_txt" does nothing. WeChat image shares go through ImageLoadTask, and the item is shared
 * from its callback. Weibo sharing is handed to WBShareActivity.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.ui.WBShareActivity;
import com.obdera.accmobile.app.ui.widget.ShareView;
import com.obdera.baseui.listener.UiListenerUtils;
import com.obdera.framework.util.ConfigManager;
import com.obdera.share.QqShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.tencent.tauth.Tencent;

public class ShareUtils {
    private static NewsItem shareInfo;
    private static Activity shareActivity;
    /**
     * Both app IDs are read from configuration once, when the class is first loaded.
     */
    private static final String wxAppId = ConfigManager.getInstance().getProperties()
            .getProperty("wxappid");
    private static final String qqAppId = ConfigManager.getInstance().getProperties()
            .getProperty("qqappid");

    /**
     * 弹出分享面板
     *
     * @param activity
     */
    public static void showSharePopup(final Activity activity,
                                      final NewsItem newsItem, final String shareType) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The literal is octal zero, a fully transparent colour.
        popupWindow.setBackgroundDrawable(new ColorDrawable(000000000));
        ShareView shareView = new ShareView(activity);
        shareView.setItemClick(new ShareView.ItemClickListener() {

            @Override
            public void onClick(int position) {
                // The TaskProvider is created before dispatch, so for share_app and
                // share_hot_video it is built on any item tap, even one whose share does nothing.
                // The object is not kept.
                if ("share_app".equals(shareType)) {
                    new TaskProvider<>("fxyy", null);
                } else if ("share_hot_video".equals(shareType)) {
                    new TaskProvider<>("fxsp", null);
                }
                switch (position) {
                    case 0:// 微信好友
                        shareToWeChatFriend(activity, newsItem, shareType);
                        break;
                    case 1:// 微信朋友圈
                        shareToWeChatTimeline(activity, newsItem, shareType);
                        break;
                    case 2:// QQ好友
                        shareToQq(activity, newsItem, shareType);
                        break;
                    case 3:// 新浪微博
                        shareToWeibo(activity, newsItem);
                        break;
                    default:
                        break;
                }
                // Every item tap closes the panel, including positions outside 0 to 3.
                popupWindow.dismiss();

            }
        });
        shareView.getTv_cancel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tapping the background area around the items dismisses the panel, as the cancel button
        // does.
        shareView.getRl_background().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(shareView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel spans the window width and sits at the bottom of the activity's decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * share_app sends title, content and URL with an empty image URL and the launcher icon.
     * share_hot_video and share_web go through shareToWeChat, which may fetch the summary image.
     * share_txt and unknown types do nothing.
     */
    private static void shareToWeChatFriend(final Activity activity, NewsItem newsItem, String shareType) {
        final WeChatShareHelper weChatHelper = new WeChatShareHelper(activity,
                wxAppId);
        switch (shareType) {
            case "share_app":
                weChatHelper.share(0, newsItem.getTitle(),
                        newsItem.getContent(), newsItem.getUrl(), "", R.drawable.ic_launcher);
                break;
            case "share_txt":
                break;
            case "share_hot_video":
            case "share_web":
                shareToWeChat(0, activity, newsItem);
                break;
            default:
                break;
        }
    }

    /**
     * Same branches as shareToWeChatFriend, passing 1 instead of 0 as the first argument to the
     * WeChat helper.
     */
    private static void shareToWeChatTimeline(final Activity activity, NewsItem newsItem, String shareType) {
        final WeChatShareHelper weChatHelper = new WeChatShareHelper(activity, wxAppId);
        switch (shareType) {
            case "share_app":
                weChatHelper.share(1, newsItem.getTitle(),
                        newsItem.getContent(), newsItem.getUrl(), "", R.drawable.ic_launcher);
                break;
            case "share_txt":
                break;
            case "share_hot_video":
            case "share_web":
                shareToWeChat(1, activity, newsItem);
                break;
            default:
                break;
        }
    }

    private static void shareToQq(final Activity activity, NewsItem newsItem, final String shareType) {
        final QqShareHelper qqHelper = new QqShareHelper(activity, qqAppId);
        String shareImageUrl; //分享图标
        // The summary field serves as the share image URL; when it is empty, the
        // APP_SHARE_IMAGE_URL config value is used instead.
        if (!TextUtils.isEmpty(newsItem.getSummary())) {
            shareImageUrl = newsItem.getSummary();
        } else {
            shareImageUrl = ConfigManager.getInstance().getProperties()
                    .getProperty("APP_SHARE_IMAGE_URL");
        }
        switch (shareType) {
            case "share_app":
                // For share_app the shared Tencent instance is created only when none exists yet,
                // and then reused.
                if (QqShareHelper.tencent == null && QqShareHelper.tencent == null) {
                    QqShareHelper.tencent = Tencent.createInstance(qqAppId, activity);
                }
                qqHelper.shareToQq(newsItem.getTitle(), newsItem.getContent(), newsItem.getUrl(),
                        shareImageUrl, activity.getResources().getString(R.string.app_name), UiListenerUtils.getUiListener());
                break;
            case "share_txt":
                break;
            case "share_hot_video":
            case "share_web":
                // share_hot_video and share_web build the QQ request themselves in shareWebToQq
                // instead of going through QqShareHelper.shareToQq.
                shareWebToQq(activity, newsItem, shareImageUrl);
                break;
            default:
                break;
        }
    }

    private static void shareWebToQq(Activity activity, NewsItem newsItem, String shareImageUrl) {
        // A new Tencent instance is created on every call here, using QqShareHelper.appId rather
        // than this class's qqAppId, and it replaces the shared static.
        QqShareHelper.tencent = Tencent.createInstance(QqShareHelper.appId, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", newsItem.getTitle());
        params.putString("summary", newsItem.getContent());
        params.putString("targetUrl", newsItem.getUrl());
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        QqShareHelper.tencent.shareToQQ(activity, params, UiListenerUtils.getUiListener());
    }

    /**
     * 微信分享
     */
    public static void shareToWeChat(final int type, final Activity activity, final NewsItem shareInfo1) {
        final WeChatShareHelper weChatHelper = new WeChatShareHelper(activity, wxAppId);
        shareActivity = activity;
        // Activity and item stay in static fields until the callback runs; a second call before
        // then overwrites them, while each callback shares the item it was given.
        shareInfo = shareInfo1;
        // With no summary there is no image to fetch, so the share goes out at once with an empty
        // image URL and the launcher icon.
        if (TextUtils.isEmpty(shareInfo1.getSummary())) {
            weChatHelper.share(type, shareInfo1.getTitle(), shareInfo1.getContent(), shareInfo1.getUrl(), "",
                    R.drawable.ic_launcher);
        } else {
            // ImageLoadTask hands back a 150×150 bitmap and falls back to the launcher icon, so
            // the bitmap given to the callback is not null.
            new ImageLoadTask(activity, new ImageLoadTask.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    // onBitmapLoaded is already called from onPostExecute on the UI thread, so
                    // runOnUiThread runs the share immediately.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weChatHelper.share(type, shareInfo1.getTitle(), shareInfo1.getContent(), shareInfo1.getUrl(),
                                    bitmap, R.drawable.ic_launcher);
                            // Clears the statics once this share is sent, even if a later call has
                            // already replaced them with another item.
                            shareActivity = null;
                            shareInfo = null;
                        }
                    });
                }
            }).execute(new String[]{shareInfo1.getSummary()});
        }
    }

    /**
     * 新浪微博分享
     */
    private static void shareToWeibo(final Activity activity, final NewsItem newsItem) {
        // A null item skips the share.
        if (newsItem != null) {
            Intent intent = new Intent(activity, WBShareActivity.class);
            // putExtra takes the item only because NewsItem is Serializable or Parcelable.
            intent.putExtra("shareMessage", newsItem);
            activity.startActivity(intent);
        }
    }

}
