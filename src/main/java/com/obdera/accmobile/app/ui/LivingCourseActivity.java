/*
 * Opens a live-course web page in an X5WebView through a signed login URL. The URL is built from
 * the stored account name, the session id, the configured "livedomain" and an MD5 key over those
 * values, the secretKey field and a timestamp. The page calls back through JavaScript interfaces.
 * setUserInfo stores the user in Global, starts the WebSocket service and opens Welcome for a
 * result when a recomputed MD5 matches pval. onActivityResult turns result codes 2 to 5 into
 * toasts. Time spent in front, measured from initExtra or onResume to onPause, is added to
 * Global.useTotalTime and saved to shared preferences.
 */
package com.obdera.accmobile.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.CookieWebViewClient;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.md5.MD5;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.WebChromeClient;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class LivingCourseActivity extends BaseModelActivity {

    private X5WebView webView;
    /**
     * Appended after domain in the login key built in initExtra.
     */
    private String secretKey = "YOUR_SECRET_KEY";

    private String userName;
    private String sid;
    private String domain;
    /**
     * Marks the start of the current visible stretch. initExtra and onResume set it, and onPause
     * uses it.
     */
    private long startTime2;
    private long endTime;
    private long elapsedTime = 0;
    private WebTitleBar titleBar2;
    private String loginTime;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void init() {
        setContentView(R.layout.activity_living_course);
    }

    @Override
    protected void findViews() {

    }

    @Override
    public TitleBar createTitleBar() {
        // The reference is kept because updateUI and initExtra use its buttons and title, so this
        // must run before them.
        titleBar2 = new WebTitleBar(this);
        return titleBar2;
    }

    @Override
    protected void setListeners() {
        // onPause and onResume call webView too, so this lookup has to happen before they run.
        webView = (X5WebView) findViewById(R.id.xw_living_course);
    }

    @Override
    protected void updateUI() {
        titleBar2.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        titleBar2.getTitle_text().setText("直播课");
        titleBar2.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 显示关闭按钮
        titleBar2.closeButton.setVisibility(View.VISIBLE);
        startTime2 = new Date().getTime();

        // With no network the method stops before the page is configured or loaded, leaving only
        // the error view.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showMessage("当前网络不可用，请检查网络设置");
            showErrorView();
            return;
        }

        String androidVersion = Build.VERSION.RELEASE;
        // Shared JSON describing the device: the model and Android release, client_type 1, and
        // empty appName, client_version and deviceID.
        Global.androidJsonStr = "{\"platform\":\"" + Build.MODEL
                + "\",\"appName\":\"\",\"OS\":\"android\",\"OS_version\":\"" + androidVersion
                + "\",\"client_type\":1,\"client_version\":\"\",\"deviceID\":\"\"}";

        webView.setWebChromeClient(new WebChromeClient());

        userName = AppPreferences.getAccountName();
        sid = AppPreferences.getLoginSid();
        domain = ConfigManager.getInstance().getProperties().getProperty("livedomain");

        if (StringUtil.isEmpty(domain)) {
            domain = ConfigManager.getInstance().getProperties().getProperty("livedomain");
        }

        webView.setWebViewClient(new CookieWebViewClient());
        // Exposes this activity's @JavascriptInterface methods, setUserInfo, getAppVer and
        // startCall, to the page as "StartActivity".
        webView.addJavascriptInterface(this, "StartActivity");

        long tl = new Date().getTime();
        // MD5.Md5 hashes the concatenation with length argument 16. Every input except secretKey
        // also appears in the query string as userName, t, domain and sid.
        String key = MD5.Md5(userName + sid + domain + secretKey + tl, 16);
        String liveUrl = "http://m.courseportal.example/api/loginDispose.shtm?gotoURL=" + UrlDefine.gotoURL + "&userName="
                + userName + "&t=" + tl + "&domain=" + domain + "&sid=" + sid + "&key=" + key;
        Logger.info("web", "loading live course page");
        webView.loadUrl(liveUrl);
        // 增加demo的js交互
        webView.addJavascriptInterface(new Object() {
        }, "demo");
        //监听js调用
        webView.addJavascriptInterface(new JsBridge(this), "getExitValue");
        // 图片加载配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).diskCacheSize(50 * 1024 * 1024).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    @JavascriptInterface
    public void setUserInfo(String courseId, String userName, String studentId, String studentName, String stampTime,
                            String pval, String sidVal) {
        // 启动服务
        startWebSocketService();
        Global.userName = userName;
        Global.userNick = studentName;
        // The nickname falls back to the user name when studentName is null or empty.
        if (Global.userNick == null || Global.userNick.equals("")) {
            Global.userNick = Global.userName;
        }
        Global.userId = studentId;
        Global.course_code = courseId;
        loginTime = stampTime;
        Global.sid = sidVal;
        // Recomputes the MD5 over course code, user id, stamp time, user name, a constant and
        // sidVal. If it differs from pval, only the globals above stay set.
        String securityKey = MD5.Md5(
                Global.course_code + Global.userId + stampTime + Global.userName + "YOUR_SECRET_KEY" + sidVal, 16);

        if (securityKey.equals(pval)) {
            // 进入welcome页面
            Logger.info("request", "Welcome");
            Intent welcomeIntent = new Intent(this, Welcome.class);
            welcomeIntent.putExtra("loginTime", stampTime);
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(welcomeIntent, 1);
        }
    }

    // 返回给页面的接口版本号
    @JavascriptInterface
    public int getAppVer() {
        // Version number the page reads for this interface.
        return 2;
    }

    // 启动 WebSocket 服务
    private void startWebSocketService() {
        Intent intent = new Intent();
        intent.setAction("com.app.websocketServer");
        // Setting the package makes this implicit intent resolve only to a service inside this
        // app, which Android requires for startService.
        intent.setPackage(this.getPackageName());
        this.startService(intent);
    }

    //监听js调用打电话
    @JavascriptInterface
    public void startCall(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        startActivity(intentCall);
    }

    // 页面回调：0 返回上一页，1 关闭页面
    private class JsBridge {
        Context context;
        public JsBridge(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void jsMethod(String jsWebViewState) {
            if (jsWebViewState.equals("0")){
                // jsMethod is called off the UI thread, so goBack is posted to the WebView. Values
                // other than "0" and "1" are ignored.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            } else if (jsWebViewState.equals("1")){
                LivingCourseActivity.this.finish();
            }
        }
    }
    //activity接受返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from Welcome, started with request code 1, are handled. Codes outside 2 to
        // 5 show nothing.
        if (requestCode == 1) {
            if (resultCode == 2) {
                Toast.makeText(LivingCourseActivity.this, "你被请出了该教室!!!", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(LivingCourseActivity.this, "你的帐户在其他地方登录!!!", Toast.LENGTH_SHORT).show();

            } else if (resultCode == 4) {
                Toast.makeText(LivingCourseActivity.this, "请求异常!!!", Toast.LENGTH_SHORT).show();

            } else if (resultCode == 5) {
                Toast.makeText(LivingCourseActivity.this, "长连接连接异常!!!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("初始界面的onDestroy方法");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 累计使用时长
        endTime = new Date().getTime();
        // Integer division drops partial seconds on every pause. For example, 125,900 ms adds 125.
        Global.useTotalTime = Global.useTotalTime + (endTime - startTime2) / 1000;
        SharedPreferences sp = getSharedPreferences(Global.sharePreferenceName, 0);

        SharedPreferences.Editor edit = sp.edit();
        edit.putString("totalTime", String.valueOf(Global.useTotalTime));
        System.out.println("初始界面的onPause方法____总时间：" + Global.useTotalTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuffer runSP = new StringBuffer();
        // Saved as "versionName#yyyy-MM-dd HH:mm" for the moment of the pause.
        runSP.append(AppInfoUtil.getVersionName(this)).append("#").append(format.format(endTime));
        edit.putString("runSP", runSP.toString());
        // commit() writes synchronously before the page is paused.
        edit.commit();
        com.g.b.b_2.b("StartActivity");
        com.g.b.b_2.a(this);

        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("初始界面的onResume方法");

        // Restarts the visible-time measurement that the next onPause adds to the total.
        startTime2 = new Date().getTime();
        com.g.b.b_2.a("StartActivity");
        com.g.b.b_2.b(this);

        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
