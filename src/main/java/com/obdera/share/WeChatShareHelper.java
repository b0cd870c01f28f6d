package com.obdera.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obdera.baseui.event.ShareEvent;
import com.tencent.mm.sdk.modelmsg.WXImageObject;

import org.simple.eventbus.EventBus;

import java.io.File;

/**
 * Shares a page, a picture or a file to WeChat (scene 0: a chat, 1: the moments) through the
 * system's share screen addressed to the WeChat app; a share handed on is posted as done
 * ("share_wechart_success").
 */
public class WeChatShareHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private final String appId;

    public WeChatShareHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /** A web page: its title, description and address; the thumbnail is not sent. */
    public void share(int scene, String title, String description, String url, String imageUrl, int thumbRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder text = new StringBuilder(title == null ? "" : title);
        if (!TextUtils.isEmpty(description)) {
            text.append('\n').append(description);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append('\n').append(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        send(intent, scene);
    }

    public void share(int scene, String title, String description, String url, Bitmap thumb, int thumbRes) {
        share(scene, title, description, url, "", thumbRes);
    }

    /** A picture. */
    public void share(int scene, Bitmap bitmap, int width, int height, WXImageObject image) {
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send(intent, scene);
    }

    /** A file, such as a log. */
    public void shareFile(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        send(intent, 0);
    }

    private void send(Intent intent, int scene) {
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra("appId", appId);
        intent.putExtra("scene", scene);
        try {
            activity.startActivity(intent);
            EventBus.getDefault().post(new ShareEvent("1", "1"), "share_wechart_success");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
