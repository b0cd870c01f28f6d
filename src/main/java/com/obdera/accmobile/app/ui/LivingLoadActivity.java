/*
 * Acts as a loading screen that signs the user into the live-broadcast web host inside an X5
 * WebView and then hands off to the Welcome live-room screen. findViews gathers the broadcast
 * code, user id, user name and sid from one of three sources: a serialized WebcastItem extra,
 * extras sent by an in-app H5 page, or a custom-scheme URI read by parseSchemeParams. initExtra
 * builds a signed login URL and loads it. The WebViewClient copies cookies into Global.JSESSIONID
 * when navigation reaches the live host, and each finished page posts a delayed 1002 message. The
 * handler then opens LivingCourseActivity if no cookie was captured, or fills Global and starts
 * Welcome. initExtra reads fields set by findViews and setListeners, so it must run after both.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.md5.MD5;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

/**
 * 1002：自动延迟跳转
 */

public class LivingLoadActivity extends BaseModelActivity {

    // 自定以的webView
    private X5WebView webView;

    /**
     * Set only on normal entry; null sends findViews to the H5-extra or URI branch.
     */
    private WebcastItem webCastBean;

    private String zbCode;
    private String userId;
    private String userName;
    /**
     * Set true in enterLiveRoom so that later 1002 messages, posted by further onPageFinished
     * calls during redirects, do not hand off to Welcome again.
     */
    private boolean isJumped = false;
    /**
     * True for H5 extras or a scheme URI; enterLiveRoom then uses the passed user name as the
     * nickname and resets this flag.
     */
    private boolean isFromAppH5 = false;
    private String sid;
    private ProgressBar progressBar;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    if (!isJumped) {
                        // An empty cookie means no navigation reached the live host, so the user
                        // goes to LivingCourseActivity, and this screen stays open.
                        if (TextUtils.isEmpty(Global.JSESSIONID)) {
                            Intent intent = new Intent(LivingLoadActivity.this, LivingCourseActivity.class);
                            startActivity(intent);
                        } else {
                            // Loading progress is capped at 90, so the jump to 100 marks
                            // completion just before leaving.
                            progressBar.setProgress(100);
                            startWelcomeIfReady();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void init() {
        new TaskProvider<>("", null);
        isJumped = false;
        setContentView(R.layout.activity_living_load);
    }

    @Override
    protected void findViews() {
        webCastBean = (WebcastItem) getIntent().getSerializableExtra("webCastBean");
        String jumpFlag = getIntent().getStringExtra("jsJumpFlag");
        // 正常进入直播间
        if (webCastBean != null) {
            zbCode = webCastBean.getZbCode();
            userId = AppPreferences.getUserId();
            userName = AppPreferences.getUserName();
            sid = AppPreferences.getSid();
            Logger.info("LivingLoadActivity--->", "正常进入直播，接收到的参数：jumpZbCode：" + zbCode + ",jumpUserID:" + userId + ",jumpUserName:" + userName);
        } else {
            // App内部H5，跳转到直播间
            if (!TextUtils.isEmpty(jumpFlag) && TextUtils.equals(jumpFlag, "gotoLivePlayer")) {
                isFromAppH5 = true;
                zbCode = getIntent().getStringExtra("zbCode");
                userId = getIntent().getStringExtra("userID");
                userName = getIntent().getStringExtra("userName");
                sid = getIntent().getStringExtra("");
                Logger.info("LivingLoadActivity--->", "App内部H5，接收到的参数：jumpZbCode：" + zbCode + ",jumpUserID:" + userId + ",jumpUserName:" + userName);
                // 网页跳到直播间
            } else {
                parseSchemeParams();
            }
        }
    }

    private void parseSchemeParams() {
        String uri = getIntent().getDataString();
        Logger.info("LivingLoadActivity--->", "从手机网页跳转到直播界面参数数据：" + uri);
        if (!TextUtils.isEmpty(uri) && uri.contains("accmobile://gotoLivePlayer")) {
            isFromAppH5 = true;
            try {
                // The "?" is escaped because split takes a regex; only the second piece is used,
                // so text after a second "?" is dropped.
                String[] question = uri.split("\\?");
                if (question.length < 2) {
                    AppUtil.showToast(this, "");
                    Logger.info("", "截取？时数组长度小于2，没有参数");
                } else {
                    uri = question[1];
                    if (TextUtils.isEmpty(uri)) {
                        AppUtil.showToast(this, "");
                        Logger.info("", "参数整体为空或者null");
                    } else {
                        // Parameters beyond the fourth are ignored; fewer than four rejects the
                        // URI.
                        String[] param = uri.split("&");
                        if (param.length < 4) {
                            AppUtil.showToast(this, "");
                            Logger.info("", "用&截取具体参数时，数组长度小于3，参数不够或没有参数");
                        } else {
                            // split drops trailing empty strings, so "zbCode=" gives length 1 and
                            // is rejected below; a value containing "=" keeps only the part before
                            // it.
                            String[] spZbCode = param[0].split("=");
                            String[] spUserName = param[1].split("=");
                            String[] spUserID = param[2].split("=");
                            String[] spSid = param[3].split("=");
                            // Checked in the order code, user ID, user name, sid; the first
                            // failure wins.
                            if (spZbCode.length < 2) {
                                AppUtil.showToast(this, "");
                                Logger.info("", "用=分别截取参数时，spZbCode参数不够或者没有参数");
                            } else if (spUserID.length < 2) {
                                AppUtil.showToast(this, "");
                                Logger.info("", "用=分别截取参数时，spUserID参数不够或者没有参数");
                            } else if (spUserName.length < 2) {
                                AppUtil.showToast(this, "");
                                Logger.info("", "用=分别截取参数时，spUserName参数不够或者没有参数");
                            } else if (spSid.length < 2) {
                                AppUtil.showToast(this, "");
                                Logger.info("", "");
                            } else {
                                zbCode = spZbCode[1];
                                userName = spUserName[1];
                                userId = spUserID[1];
                                sid = spSid[1];
                                Logger.info("LivingLoadActivity--->", "网页跳转App接收到的参数：jumpZbCode：" + zbCode + ",jumpUserID:" + userId + ",jumpUserName:" + userName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any runtime failure while splitting is only printed, and the activity goes on
                // with whatever fields are set.
                e.printStackTrace();
            }
        } else {
            AppUtil.showToast(this, "");
            Logger.info("", "跳转到LivingLoadActivity界面没有任何参数和数据接收到，dataString为空或者null");
        }
    }

    @Override
    protected void setListeners() {
        // Views are looked up here rather than in findViews; initExtra needs both.
        webView = (X5WebView) findViewById(R.id.xw_living_load);
        progressBar = (ProgressBar) findViewById(R.id.living_loading_progressBar);
        // Matches the WebView progress scale of 0 to 100.
        progressBar.setMax(100);
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
        long nowTime = System.currentTimeMillis();
        // Seconds since the epoch: 1700000000123 ms becomes 1700000000.
        int time = (int) (nowTime / 1000);
        String dispose = time + "" + sid;
        String md5 = DigestUtil.digest(dispose);
        String loginUrl = "http://m.livecampus.example/api/login/doLoginDispose.shtm?sid=" + sid + "&time=" + time + "&key=" + md5;

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The client loads every URL itself and returns true, so all navigation stays in
                // this WebView.
                webView.loadUrl(url);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                int location = url.indexOf("m.livecampus.example");
                // Any navigation to the live host overwrites Global.JSESSIONID with its cookie
                // string, so the last one wins; other hosts leave it unchanged.
                if (location != -1) {
                    Global.JSESSIONID = cookieStr;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including redirect steps, schedules 1002 after 2000 ms;
                // isJumped lets only the first live-room handoff through.
                handler.sendEmptyMessageDelayed(1002, 2000);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress shown stops at 90 while loading; the handler sets 100.
                if (newProgress < 90) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(90);
                }
            }
        });
        // 初始化参数
        String username = userName;
        String skey = sid;
        String domain = ConfigManager.getInstance().getProperties().getProperty("livedomain");
        // An empty "livedomain" config value falls back to "demoschool".
        if (StringUtil.isEmpty(domain)) {
            domain = "demoschool";
        }
        Date date = new Date();
        long timestamp = date.getTime();

        // 计算签名档key
        String key = MD5.Md5(username + skey + domain + "" + timestamp, 16);
        String web = "http://m.livecampus.example/api/loginDispose.shtm?gotoURL=" + UrlDefine.gotoURL + "&userName=" + username
                + "" + timestamp + "&domain=" + domain + "" + skey
                + "&key=" + key;
        // 日志中隐藏sid
        String logUrl = TextUtils.isEmpty(skey) ? web : web.replace(skey, "***");
        Logger.log("web", logUrl);
        Logger.info("---webURL==", logUrl);
        // This load starts the navigation that drives the client callbacks above.
        webView.loadUrl(web);
    }

    private void startWelcomeIfReady() {
        enterLiveRoom(userName, userId, zbCode, sid);
    }

    /**
     * Sets isJumped first, starts the websocket service, then fills Global. Nickname rule: the
     * stored nickname if present, else the user name; H5 or URI entry always uses the user name.
     */
    private void enterLiveRoom(String userName, String userId, String course_code, String sid) {
        isJumped = true;
        startWebSocketService();
        Global.userName = userName;
        String nickName = AppPreferences.getUserNickName();
        if (!TextUtils.isEmpty(nickName)){
            Global.userNick = nickName;
        }else {
            Global.userNick = userName;
        }
        if (isFromAppH5){
            Global.userNick = userName;
            isFromAppH5 = false;
        }
        Global.userId = userId;
        Global.course_code = course_code;
        Global.sid = sid;
        long timestamp = new Date().getTime();

        Intent intent = new Intent(LivingLoadActivity.this, Welcome.class);
        ZhuGeTracker.trackEvent("");
        intent.putExtra("loginTime", "" + timestamp);
        intent.putExtra("", sid);
        // finish follows at once, so this loading screen is not left in the back stack.
        startActivityForResult(intent, 1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever Welcome returns, this screen reports the request code (1) as its own result
        // code, with no data, and closes.
        setResult(requestCode, null);
        finish();
    }

    private void startWebSocketService() {
        Intent websocketserver = new Intent();
        websocketserver.setAction("com.app.websocketServer");
        // Setting the package makes the implicit service intent explicit to this app, which
        // Android requires for startService from version 5.0 on.
        websocketserver.setPackage(getPackageName());
        startService(websocketserver);
    }
}
