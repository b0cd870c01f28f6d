package com.obdera.accmobile.app.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * 版本检查: asks the server for the newest version (settings mobileapi + CHECK_VERSION). When its
 * version code is above this app's, the update dialog shows: "1" in update means the update is
 * required (the dialog cannot be closed), else the user may close it. Its button starts
 * UpdateVersionService with the version. On the splash the handler hears 7 while an update is
 * offered and 8 when the flow goes on (no update, a closed dialog, or a failed check); from the
 * settings screen a toast says there is none.
 */
public class SplashRequester {
    public static final int MSG_UPDATE = 7;
    public static final int MSG_NO_UPDATE = 8;
    private static final String TAG = "SplashRequester";
    /** The download service, named so the check does not need its downloader to be built. */
    static final String UPDATE_SERVICE = "com.obdera.accmobile.app.updateversion.service.UpdateVersionService";

    private final Activity activity;
    private final Handler handler;

    /** from names the caller ("SPLASH", "SETTING"); only the splash passes a handler. */
    public SplashRequester(Activity activity, Handler handler, String from) {
        this.activity = activity;
        this.handler = handler;
    }

    public SplashRequester(Activity activity, String from) {
        this(activity, null, from);
    }

    /** The check the user asks for. */
    public void requestUpdate() {
        StringRequest request = new StringRequest(buildUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onVersion(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info(TAG, "版本检查失败");
                goOn();
            }
        });
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    String buildUrl() {
        Properties properties = ConfigManager.getInstance().getProperties();
        String appKey = AppInfoUtil.getAppKey(activity);
        String version = AppInfoUtil.getVersionName(activity);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String pkey = DigestUtil.digest(appKey + "1" + version + time + properties.getProperty("PERSONAL_KEY1", ""));
        return properties.getProperty("mobileapi", "") + properties.getProperty("CHECK_VERSION", "/CHECK_VERSION")
                + "?appkey=" + encode(appKey) + "&platformSource=1&version=" + encode(version) + "&time="
                + encode(time) + "&pkey=" + pkey;
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    void onVersion(String response) {
        VersionInfo info;
        try {
            JSONObject json = new JSONObject(response);
            if (!"1".equals(json.optString("code"))) {
                goOn();
                return;
            }
            info = VersionInfoParser.parse(json);
        } catch (Exception e) {
            Logger.error(TAG, "版本信息解析失败: " + e);
            goOn();
            return;
        }
        if (isNewer(info) && activity != null && !activity.isFinishing()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE);
            }
            showDialog(info);
        } else {
            if (handler == null && activity != null) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            goOn();
        }
    }

    boolean isNewer(VersionInfo info) {
        try {
            return Integer.parseInt(info.getVersionCode().trim()) > AppInfoUtil.getVersionCode(activity);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showDialog(final VersionInfo info) {
        final boolean required = "1".equals(info.getUpdate());
        final UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setDismissible(!required);
        dialog.show();
        UpdateDialog.UpdateContentView view = dialog.getContentView();
        view.versionView.setText("新版本：" + info.getVersionName());
        view.messageView.setText(info.getInfo());
        if (required) {
            dialog.hideCloseButton();
        } else {
            view.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goOn();
                }
            });
        }
        view.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(activity, UPDATE_SERVICE);
                intent.putExtra("updateInfo", info);
                activity.startService(intent);
                if (!required) {
                    dialog.dismiss();
                    goOn();
                }
            }
        });
    }

    private void goOn() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_NO_UPDATE);
        }
    }
}
