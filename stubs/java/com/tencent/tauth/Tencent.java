// Stand-in for the QQ open SDK: QQ sign-in and sharing are not rebuilt here. There is no QQ client,
// so a sign-in ends at once as cancelled; a share is handed to the system's share screen and reported
// done (failed when the screen or the local picture can't be had).
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.json.JSONObject;

public class Tencent {
    private static final int ERROR_NO_CLIENT = -6;

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Hands the result of a QQ screen to the listener; no QQ screen is ever started here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    /** The title, summary and link (and a local picture, when given) go to the system's share screen. */
    private void share(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "summary", "targetUrl"}) {
            if (params.getString(key) != null) {
                text.append(text.length() > 0 ? "\n" : "").append(params.getString(key));
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        String picture = params.getString("imageLocalUrl");
        if (picture != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(picture);
            picture = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
            if (picture == null) {
                listener.onError(new UiError(ERROR_NO_CLIENT, "picture not found: " + params.getString("imageLocalUrl"), appId));
                return;
            }
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(picture));
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NO_CLIENT, "no share screen", appId));
            return;
        }
        listener.onComplete(new JSONObject());
    }
}
