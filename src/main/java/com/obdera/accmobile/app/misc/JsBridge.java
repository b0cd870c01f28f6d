/*
 * Receives commands from web page JavaScript through the JsCallback interface and turns them into
 * native actions on whatever activity ActivityHolder.currentActivity holds. The overload with
 * arguments handles "share" and "jumpLiveRoom", each taking a JSON string in args[0]. The overload
 * without arguments opens customer service or the login screen. Unrecognized or empty commands are
 * ignored, and payloads that do not start with "{" are dropped, with JSONException stack traces
 * printed.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obdera.accmobile.app.allcatch.ActivityHolder;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.share.ShareListenerProvider;
import com.obdera.framework.log.Logger;
import com.obdera.web.js.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements JsCallback {

    @Override
    public void handleCommand(String command, String... args) {
        if (!TextUtils.isEmpty(command)) {
            switch (command) {
                case "share":
                    // Only the first argument is read; a null or empty args array skips the
                    // command.
                    if (args != null && args.length > 0) {
                        openShare(args[0]);
                    }
                    break;

                case "jumpLiveRoom":
                    if (args != null && args.length > 0) {
                        openLiveRoom(args[0]);
                    }
                    break;
            }
        }
    }

    @Override
    public void handleCommand(String command) {
        if (!TextUtils.isEmpty(command)) {
            switch (command) {
                case "goToCustomerService":
                    openCustomerService();
                    break;

                case "callNativeLogin":
                    loginFromJs();
                    break;
            }

        }
    }

    private void openShare(String args) {
        // Expects JSON like {"share":{"url":..,"icon":..,"title":..,"content":..}}; missing keys
        // become empty strings through optString, and a missing "share" object does nothing.
        if (TextUtils.isEmpty(args) || !args.startsWith("{")) return;

        try {
            JSONObject json = new JSONObject(args);
            JSONObject data = json.optJSONObject("share");
            if (data != null) {
                NewsItem newsItem = new NewsItem();
                String url = data.optString("url");
                String iconUrl = data.optString("icon");
                String title = data.optString("title");
                String content = data.optString("content");
                newsItem.setUrl(url);
                // The icon URL is carried in the summary field, which ShareHelper.shareQzone reads
                // back as its share image URL.
                newsItem.setSummary(iconUrl);
                newsItem.setTitle(title);
                newsItem.setContent(content);
                Activity topActivity = ActivityHolder.currentActivity;
                if (topActivity != null) {
                    // Activity.isDestroyed exists only from API 17, so older devices show the
                    // dialog without that check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!topActivity.isDestroyed()) {
                            ShareHelper2.showShareDialog(topActivity, newsItem, ShareListenerProvider.createListener());
                        }
                    } else {
                        ShareHelper2.showShareDialog(topActivity, newsItem, ShareListenerProvider.createListener());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openLiveRoom(String args) {
        Logger.info("CdelJavascriptInterface--->", "Js方法中传递的Json串数据：===" + args);
        if (TextUtils.isEmpty(args) || !args.startsWith("{")) return;
        try {
            JSONObject json = new JSONObject(args);
            String zb_code = json.optString("zb_code");
            String userName = json.optString("userName");
            String userID = json.optString("userID");
            String xxb = json.optString("");
            // Required fields are checked in order, and the first empty one stops the launch with
            // a log entry and a toast.
            if (TextUtils.isEmpty(zb_code)) {
                Logger.info("", "");
                AppUtil.showToast(ActivityHolder.currentActivity, "");
            } else if (TextUtils.isEmpty(userName)) {
                Logger.info("", "userName为空");
                AppUtil.showToast(ActivityHolder.currentActivity, "");
            } else if (TextUtils.isEmpty(userID)) {
                Logger.info("", "");
                AppUtil.showToast(ActivityHolder.currentActivity, "");
            } else if (TextUtils.isEmpty(xxb)) {
                Logger.info("", "");
                AppUtil.showToast(ActivityHolder.currentActivity, "");
            } else {
                Activity topActivity = ActivityHolder.currentActivity;
                // Falls back to the application context when no activity is current, so the launch
                // still has a Context.
                Context topContext = topActivity != null ? topActivity : BaseApplication.context;
                // LivingLoadActivity receives the "gotoLivePlayer" flag along with the live code,
                // user ID and user name.
                Intent intent = new Intent(topContext, LivingLoadActivity.class);
                intent.putExtra("jsJumpFlag", "gotoLivePlayer");
                intent.putExtra("zbCode", zb_code);
                intent.putExtra("userID", userID);
                intent.putExtra("userName", userName);
                intent.putExtra("", xxb);
                topContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openCustomerService() {
        Activity topActivity = ActivityHolder.currentActivity;
        // With no current activity the request is dropped without feedback; loginFromJs follows
        // the same rule.
        if (topActivity != null) {
            Intent intent = new Intent(topActivity, ChatWebActivity.class);
            topActivity.startActivity(intent);
        }
    }

    private void loginFromJs() {
        Activity topActivity = ActivityHolder.currentActivity;
        if (topActivity != null) {
            LoginHelper.openLoginAccount(topActivity);
        }
    }
}
