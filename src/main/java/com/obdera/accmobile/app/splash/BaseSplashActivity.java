/*
 * Runs the splash screen. On first start it asks SplashRequester for an update check, and its
 * handler reacts to the result by fetching an advert, showing it in a SplashAdView, or going
 * straight to the startup flow. Every outcome passes through the one handler, whose message codes
 * come from three places: SplashRequester (update or no update), parseAdvertResponse (1 advert
 * ready, 0 no advert) and SplashAdView (2 advert finished). The posted timeoutTask runs after
 * splashDelay milliseconds, and it is what finally removes the advert views and calls the
 * subclass's jumpToMain. splashDelay is static, so its value is shared by all instances, and
 * startStartupFlow only acts when platformSource is "1", which findViews sets.
 */
package com.obdera.accmobile.app.splash;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.config.StartupPlatform;
import com.obdera.startup.report.StartupReporter;
import com.obdera.startup.task.launch.StartupHelper;
import com.obdera.startup.util.StartupUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页Activity
 */

public abstract class BaseSplashActivity extends BaseActivity {
    /**
     * 跳转主页面前的延迟时间（毫秒）
     */
    public static int splashDelay = 1000;
    /**
     * Guards onStart so the update check is sent once, not again each time the activity comes back
     * to the foreground.
     */
    private boolean started;
    private boolean destroyed;
    /**
     * Created only for message 1 (advert ready); timeoutTask copes with it still being null.
     */
    private SplashAdView adView;
    private StartupHelper startupHelper;
    /**
     * Advert fields filled by parseAdvertResponse; they stay empty strings when the response lacks
     * a key, which makes it send 0.
     */
    private String adUrl = "";
    private String adLinkUrl = "";
    private String adStayTime = "";
    /**
     * Must be "1" for startStartupFlow to do anything; also part of the signed advert request.
     */
    private String platformSource = "";
    private SplashRequester splashRequester;

    /**
     * Last step of every path: strips the advert overlays if they were shown, then hands off to
     * the subclass.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (adView != null) {
                adView.removeAdViews();
            }
            jumpToMain();
        }
    };

    /**
     * Created with the activity on the main thread, so messages posted from Volley callbacks and
     * SplashAdView's timer are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // Each incoming message cancels any pending timeout first, so the branch below
                // decides afresh when to jump; a branch that wants the jump posts it again.
                handler.removeCallbacks(timeoutTask);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (destroyed) {
                return;
            }

            switch (msg.what) {
                case SplashRequester.MSG_NO_UPDATE: {
                    Logger.info(tag, "不需要升级，继续后面流程");
                    // Clears advert-click state from an earlier run before a new advert may set
                    // it.
                    AppPreferences2.getInstance().setJoinAd(false);
                    AppPreferences2.getInstance().setAdDetailsUrl("");
                    // Without a network the advert request is skipped and the jump is scheduled at
                    // the current splashDelay.
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        requestAdvert();
                    } else {
                        scheduleTimeout();
                        startStartupFlow();
                    }
                }
                break;
                case SplashRequester.MSG_UPDATE: {
                    Logger.info(tag, "需要升级，不走后面流程");
                }
                break;
                // Advert ready, shown only when isFirstLogin is true; no timeout is posted here
                // because SplashAdView sends 2 when its countdown ends or when skip or the link is
                // tapped.
                case 1: {
                    if (AppPreferences2.getInstance().isFirstLogin()) {
                        try {
                            // stayTime is in seconds, e.g. "3" gives 3000 ms; a non-numeric value
                            // falls back to 3000.
                            splashDelay = Integer.parseInt(adStayTime) * 1000;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            splashDelay = 3000;
                        }

                        if (activity != null) {
                            adView = new SplashAdView(activity, adUrl, adLinkUrl);
                            // Passes whole seconds back, so 3000 becomes a 3-second countdown.
                            adView.showAd(handler, splashDelay / 1000);
                            Logger.info(tag, "广告页加载成功");
                        } else {
                            splashDelay = 0;
                            scheduleTimeout();
                            startStartupFlow();
                        }

                    } else {
                        // With no advert to show, a zero delay lets timeoutTask run as soon as the
                        // handler reaches it.
                        splashDelay = 0;
                        scheduleTimeout();
                        startStartupFlow();
                    }
                }
                break;
                // No usable advert or the request failed: jump after the current splashDelay.
                case 0: {
                    scheduleTimeout();
                    startStartupFlow();
                    Logger.info(tag, "广告页加载失败");
                }
                break;
                // Advert finished: a zero delay removes the overlays and calls jumpToMain right
                // away.
                case 2: {
                    splashDelay = 0;
                    scheduleTimeout();
                    startStartupFlow();
                }
                break;

                default: {
                    scheduleTimeout();
                    startStartupFlow();
                }
                break;
            }

        }
    };

    @Override
    protected void findViews() {
        // Fixes the platform ID used by requestAdvert and required by startStartupFlow.
        setPlatformSource("1");
        reportLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            // The reply comes back on handler as MSG_UPDATE or MSG_NO_UPDATE; on MSG_UPDATE the
            // handler only logs and takes no further step.
            splashRequester = new SplashRequester(activity, handler, "SPLASH");
            if (NetworkUtil.isNetworkAvailable(activity)) {
                splashRequester.requestUpdate();
            } else {
                // Offline, both the update check and the advert step are skipped.
                scheduleTimeout();
                startStartupFlow();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void release() {

    }

    /**
     * 启动定时任务
     */
    protected void scheduleTimeout() {
        // Posts timeoutTask after splashDelay ms; if posting throws, the jump happens immediately
        // instead.
        try {
            if (handler != null) {
                // 使用加载开屏页时间间隔
                handler.postDelayed(timeoutTask, splashDelay);
            } else {
                handler.postDelayed(timeoutTask, splashDelay);
            }
        } catch (Exception e) {
            jumpToMain();
        }
    }

    protected abstract void jumpToMain();

    /**
     * 请求闪屏页信息
     */
    protected void requestAdvert() {
        // 发送闪屏页请求
        String appKey = AppInfoUtil.getAppKey(activity);
        String version = AppInfoUtil.getVersionName(activity);
        String time = DateUtil.format(new Date());

        if (StringUtil.isEmpty(platformSource)) {
            Logger.log(tag, "platformSource为空，广告页无法获取，请在SplashActivity中重写setPlatformSource()方法，传入平台ID");
        }

        // The pkey signature digests app key, platform, version name and timestamp plus a fixed
        // suffix; the same values, except the suffix, are also sent as plain parameters.
        String originalString = appKey + platformSource + version + time + "YOUR_PKEY_SALT";
        String pkey = DigestUtil.digest(originalString);

        Map<String, String> variables = new HashMap<>();
        variables.put("pkey", pkey);
        variables.put("platformSource", platformSource);
        variables.put("version", version);
        variables.put("time", time);
        variables.put("siteID", AppConfig.getSiteId());
        variables.put("appkey", appKey);

        String urlString = "https://manage.mobile.example/analysisApi/getAdvertisePage.shtm";

        // Appends the map to the endpoint as query parameters.
        String outpString = StringUtil.buildUrl(urlString, variables);


        StringRequest request = new StringRequest(outpString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.info(tag, "请求广告页成功，取消延迟启动，等待加载广告页...");
                        // Any reply cancels a pending jump; parseAdvertResponse then sends 0 or 1,
                        // which picks the next step.
                        if (timeoutTask != null && handler != null) {
                            handler.removeCallbacks(timeoutTask);
                        }
                        parseAdvertResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(tag, "请求广告页失败");
                        // A network failure is handled like an empty advert.
                        handler.sendEmptyMessage(0);
                    }
                }
        );

        // Queued on the application's shared Volley queue, which delivers both listeners on the
        // main thread.
        BaseApplication.getInstance().getRequestQueue().add(request);

    }

    /**
     * Accepts an advert only when code is "1", advertisePageInfo is present and is neither empty
     * nor the text "null", and both url and stayTime are non-empty; every other outcome, malformed
     * JSON included, sends 0.
     */
    private void parseAdvertResponse(String response) {

        String code = "";

        try {
            JSONObject jobj = new JSONObject(response);
            code = jobj.optString("code");
            if (code.equals("1")) {
                if (jobj.has("advertisePageInfo")) {
                    String advertString = jobj.optString("advertisePageInfo");
                    if (!StringUtil.isEmpty(advertString) && !"null".equals(advertString)) {
                        JSONObject adObj = jobj.optJSONObject("advertisePageInfo");

                        // A missing key leaves the field's earlier value, which is empty on the
                        // first request.
                        if (adObj.has("url")) {
                            adUrl = adObj.optString("url");
                        }

                        if (adObj.has("linkUrl")) {
                            adLinkUrl = adObj.optString("linkUrl");
                        }

                        if (adObj.has("stayTime")) {
                            adStayTime = adObj.optString("stayTime");
                        }

                        // For example, a url with no stayTime sends 0 and no advert is shown.
                        if (StringUtil.isEmpty(adUrl) || StringUtil.isEmpty(adStayTime)) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    // 没有广告集成
                    handler.sendEmptyMessage(0);
                }
            } else {
                handler.sendEmptyMessage(0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    protected void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    /**
     * Reports one launch as the device ID and formatted current time joined by "#".
     */
    private void reportLaunch() {
        String did = AppInfoUtil.getDeviceId(activity);
        String timestamp = DateUtil.format(new Date());
        String paramsString = did + "#" + timestamp;

        StartupReporter.getInstance().report(paramsString);

    }

    /**
     * Builds startup parameters for the mobile platform and starts a StartupHelper; any
     * platformSource other than "1" returns without starting anything.
     */
    private void startStartupFlow() {
        StartupConfig config;
        if ("1".equals(platformSource)) {
            config = new StartupConfig(this, StartupPlatform.ANDROID_MOBILE);
        } else if ("1".equals(platformSource)) {
            config = new StartupConfig(this, StartupPlatform.ANDROID_MOBILE);
        } else {
            return;
        }
        String paramsString = StartupUtil.buildParams(config);
        startupHelper = new StartupHelper(paramsString, activity);
        startupHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers callbacks that post after this point, such as a late Volley reply sending 0
        // or 1, which handleMessage then ignores.
        destroyed = true;
        if (handler != null) {
            // Drops pending messages and the timeout task so nothing runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
