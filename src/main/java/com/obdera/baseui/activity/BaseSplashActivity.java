/*
 * Splash screen that waits for an upgrade check, an optional ad and a timer before handing off
 * through onSplashFinished. onStart builds an UpgradeChecker around the handler; with a network it
 * checks, and without one it starts the timer and the config request directly. Handler messages
 * choose the path: 7 stops the flow, 1 shows an ad for its duration, and the other codes start the
 * timer and the config request. When the timer fires, it sets timeUp, dismisses any ad and calls
 * onSplashFinished.
 */
package com.obdera.baseui.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.baseui.activity.view.SplashAd;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.config.request.ConfigRequest;
import com.obdera.startup.data.UsageRecorder;
import com.obdera.startup.model.PlatformType;
import com.obdera.startup.model.StartupParams;
import com.obdera.startup.upgrade.UpgradeChecker;
import com.obdera.startup.util.RequestBuilder;

import java.util.Date;

public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * Static, so a duration set by an ad message carries over to later splash screens in the same
     * process. For example, adDuration "5" leaves it at 5000.
     */
    public static int splashDelay = 3000;
    private UpgradeChecker upgradeChecker;
    private SplashAd splashAd;
    private ConfigRequest configRequest;
    private String adKey = "";
    private String adDuration = "";
    private String platformType = "";
    /**
     * Becomes true once timeoutTask has run.
     */
    public boolean timeUp = false;
    /**
     * 闪屏跳转
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Each message first cancels a pending timeout, so scheduleJump below restarts the
                // full wait instead of adding a second one.
                handler.removeCallbacks(timeoutTask);
            } catch (Exception e) { // 如果响应超时后调用会出错，捕获异常
                e.printStackTrace();
            }
            switch (msg.what) {
                // Neither a timer nor a config request is started, so onSplashFinished is not
                // reached on this path.
                case 7: // 强制更新
                    Logger.info(tag, "强制升级，不走后面流程");
                    // 强制升级，不走后面流程
                    break;
                case 8: // 非强制更新
                    Logger.info(tag, "非强制升级，继续后面流程");
                    scheduleJump();
                    requestConfig();
                    break;
                case 1: // 广告加载成功
                    try {
                        // "4" gives 4000 ms; an empty or non-numeric value throws and falls back
                        // to 3000.
                        splashDelay = Integer.parseInt(adDuration) * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        splashDelay = 3000;
                    }
                    // Set up after splashDelay, so the scheduleJump that follows waits for the
                    // ad's duration.
                    splashAd = new SplashAd(activity, adKey);
                    splashAd.show();
                    scheduleJump();
                    requestConfig();
                    Logger.info(tag, "广告页加载成功");
                    break;
                case 0: // 广告加载失败
                    scheduleJump();
                    requestConfig();
                    Logger.info(tag, "广告页加载失败");
                    break;
                default:
                    scheduleJump();
                    requestConfig();
                    break;
            }
        }
    };
    private Runnable timeoutTask = new Runnable() {
        /** 闪屏广告界面超过时间后，强制跳转界面 */
        @Override
        public void run() {
            timeUp = true;
            if (splashAd != null) {
                splashAd.dismiss();
            }
            onSplashFinished();
        }
    };

    /**
     * 延时跳转，超时后结束闪屏
     */
    protected void scheduleJump() { // 在闪屏页面停留splashDelay毫秒后，结束闪屏
        // If posting throws, the splash ends at once instead of waiting.
        try {
            if (handler != null) {
                handler.postDelayed(timeoutTask, splashDelay);
            } else {
                handler.postDelayed(timeoutTask, splashDelay);
            }
        } catch (Exception e) {
            onSplashFinished();
        }
    }

    protected abstract void onSplashFinished();

    @Override
    protected void findViews() {
        // requestConfig sends nothing unless the type is "1". findViews runs in onCreate, before
        // onStart can lead to a request.
        setPlatformType("1");
        ((BaseApplication) activity.getApplication()).initStorage();
        // The record is written on every creation of the splash screen.
        saveLaunchRecord(); // 保存启动记录
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new checker on every onStart, so coming back to the screen checks again.
        upgradeChecker = new UpgradeChecker(activity, handler, "SPLASH");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            upgradeChecker.check();
        } else {
            // Clears a timeout left from an earlier onStart, so only one stays pending.
            handler.removeCallbacks(timeoutTask);
            scheduleJump();
            requestConfig();
        }
    }

    /**
     * super is not called, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        // 闪屏界面屏蔽后退按钮
    }

    @Override
    protected void release() {
        // Cancels a pending timeout, so onSplashFinished does not run for a destroyed screen.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 保存启动记录
     */
    private void saveLaunchRecord() {
        // 保存启动记录（格式：版本号#启动时间）
        String versionName = AppInfoUtil.getVersionName(activity);
        String time = DateUtil.format(new Date());
        // For example, version 2.1 gives "2.1#" followed by the formatted time.
        String record = versionName + "#" + time;
        UsageRecorder.getInstance().addLaunchRecord(record);
    }

    protected void setPlatformType(String type) {
        this.platformType = type;
    }

    /**
     * 发送配置请求
     */
    private void requestConfig() {
        StartupParams configInfo = null;

        // A type of "1" builds Android mobile parameters; any other value returns before a request
        // is built.
        if ("1".equals(platformType)) {
            // 获取安卓平台所需的相关参数
            configInfo = new StartupParams(this, PlatformType.ANDROID_MOBILE);
        } else if ("1".equals(platformType)) {
            configInfo = new StartupParams(this, PlatformType.ANDROID_MOBILE);
        } else {
            return;
        }
        // 配置文件请求
        String path = RequestBuilder.build(configInfo);
        // The request path comes from the startup parameters via RequestBuilder.
        configRequest = new ConfigRequest(path, activity);
        configRequest.send();

    }
}
