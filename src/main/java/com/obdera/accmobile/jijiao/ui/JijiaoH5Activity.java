/*
 * Hosts an H5 page in the inherited X5 web view and turns page events into native navigation and
 * payment. createTitleBar reads the launch extras (url, isRetSub, region) into fields. getUrl,
 * openSubjectActivity and onKeyDown use those fields later. initView builds the JsBridge whose
 * methods the page calls. Most bridge callbacks end in openSubjectActivity, which opens
 * SubjectActivity and finishes this screen; the registration callback instead logs in by uid and
 * builds a fresh Region from the returned account. WeChat payments first register a local
 * broadcast receiver, which on success either waits and opens the subject screen or tells the page
 * through JavaScript.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.data.presenter.JixuAccountPresenterFactory;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.util.ToastUtil;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FuncName:嵌套h5的类
 */
public class JijiaoH5Activity<S> extends X5JSNewWebActivity {

    /**
     * Region passed in the "region" extra; openSubjectActivity forwards it to SubjectActivity, and
     * createTitleBar also copies it into the inherited region field that the back key uses.
     */
    private Region region2;
    private String url;
    private boolean returnToSubject;// 是否是选科流程
    // WxPayResultReceiver中用到
    JijiaoH5Activity<S>.WxPayResultReceiver wxPayReceiver;
    /**
     * Last title reported by the page; getTitleText also returns it.
     */
    private String pageTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Only builds and assigns the page-facing bridge; its methods run when the page calls
        // them.
        finishPage();
    }

    @Override
    public TitleBar createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(this);
        // Extras are read while the title bar is built. url feeds getUrl, and isRetSub (default
        // false) decides where the back key goes. region stays null when the intent carries no
        // extras bundle.
        url = getIntent().getStringExtra("url");
        returnToSubject = getIntent().getBooleanExtra("isRetSub", false);
        isSubjectFlow = returnToSubject;
        if (getIntent().getExtras() != null) {
            region2 = (Region) getIntent().getExtras().get("region");
            region = region2;
        }
        // The close button is hidden, yet it is still wired to open ContinueEduHomeActivity
        // without finishing this screen.
        webTitleBar.closeButton.setVisibility(View.GONE);
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(JijiaoH5Activity.this, ContinueEduHomeActivity.class);
                startActivity(intent);
            }
        });
        return webTitleBar;
    }
    @Override
    protected void initWebSettings() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                pageTitle = title;
                // Titles longer than 16 chars are cut: a 20-char title shows its first 16 chars
                // followed by "...", so the bar shows 19 chars.
                if (title != null && title.length() > 16) {
                    if (titleBar != null) {
                        titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                    }
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.getTitle_text().setText(title);
                    } else {
                        titleBar.getTitle_text().setText(pageTitle);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible for every progress value below 100 and is hidden once the
                // page reports 100.
                progressBar.setProgress(newProgress);
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return pageTitle;
    }

    @Override
    protected String getUrl() {
        System.out.println("==============" + url);
        return url;
    }

    @Override
    protected void onImageLongClick() {

    }

    @Override
    protected String getJsInterfaceName() {
        // Besides returning the bridge name, this re-binds the title bar's left button to open
        // ContinueEduHomeActivity, replacing any earlier listener on it; this screen stays on the
        // back stack.
        if (titleBar != null) {
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(JijiaoH5Activity.this, ContinueEduHomeActivity.class);
                    startActivity(intent);
                }
            });
        }
        return "JavaScriptInterface";
    }

    private void finishPage() {
        // The page's calls come on the bridge's thread, which has no message loop: toasts are made on the main thread.
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void jxjyModifyUserInfoSuccess() { // 修改用户信息成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JijiaoH5Activity.this, "修改成功", Toast.LENGTH_LONG)
                                .show();
                    }
                });
                // Navigation follows the toast request at once, so this screen finishes while the
                // toast is still queued on the main thread.
                openSubjectActivity();
            }

            @JavascriptInterface
            public void startWXPay(String jsondata) {
                // Returns without paying whenever ClickUtil.isFastClick(3000) reports true, so
                // quick repeat calls from the page are dropped.
                if (ClickUtil.isFastClick(3000)) {
                    return;
                }
                try {
                    // Empty input does nothing. Malformed JSON is only printed by the catch below,
                    // and since parsing throws before registration, no receiver is registered for
                    // it. optString yields "" for a missing bankId or totalFee, which is passed on
                    // as is.
                    if (!TextUtils.isEmpty(jsondata)) {
                        JSONObject json = new JSONObject(jsondata);
                        String bankid = json.optString("bankId");
                        String totalfee = json.optString("totalFee");
                        // 注册一个广播接收返回的结果
                        IntentFilter filter = new IntentFilter();
                        // The action is the package name plus ".action.WXPayResult", the same
                        // string WxPayResultReceiver checks. Registration comes first so the
                        // receiver is already listening when the task starts.
                        filter.addAction(JijiaoH5Activity.this.getPackageName()
                                + ".action.WXPayResult");
                        // A new receiver object is made on every call and stored in wxPayReceiver.
                        wxPayReceiver = new WxPayResultReceiver();
                        LocalBroadcastManager.getInstance(
                                JijiaoH5Activity.this.getApplicationContext()).registerReceiver(
                                wxPayReceiver, filter);
                        // Four settings come from ConfigManager: the app id for the task, two
                        // values concatenated into the task's first argument, and a key passed as
                        // its second argument.
                        String appId = ConfigManager.getInstance().getProperties().getProperty(
                                "wxappid");
                        String baseUrl = ConfigManager.getInstance().getProperties().getProperty(
                                "WX_PAY_LIVE_API");
                        String key = ConfigManager.getInstance().getProperties().getProperty(
                                "WX_PAY_REQUEST_LIVE");
                        String keyString = ConfigManager
                                .getInstance()
                                .getProperties().getProperty("JIJIAOAPI_KEY");
                        // Both callback hooks are empty; the payment outcome is handled by the
                        // broadcast receiver registered above.
                        WxPayCallback readCallback=new WxPayCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        // Arguments in order: the joined address, the key, bankId, totalFee and
                        // the literal "1".
                        new WxPayTask(
                                JijiaoH5Activity.this.getApplicationContext(), appId, readCallback)
                                .execute(baseUrl + key, keyString, bankid,
                                        totalfee, "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startAliPay(String jsondata) { // 直接跳转到选择学科的Activity中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JijiaoH5Activity.this, "支付宝" + jsondata,
                                Toast.LENGTH_LONG).show();
                    }
                });
                openSubjectActivity();
            }

            @JavascriptInterface
            public void jxjyStudyCardPaySuccess() { // 支付成功
                openSubjectActivity();
            }

            @JavascriptInterface
            public void jxjySelectCourseSuccess() { // 选课成功，跳转到选择学科的页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JijiaoH5Activity.this, "选课成功",
                                Toast.LENGTH_LONG).show();
                    }
                });
                openSubjectActivity();
            }

            @JavascriptInterface
            public void jxjyReplaceStudySuccess() {
                openSubjectActivity();
            }

            @JavascriptInterface
            public void jxjyUserRegisterSuccess(String jsondata) {
                // uid stays 0 when the string is empty, the JSON is malformed or it has no "uid"
                // (optInt default), and login is still attempted with 0.
                int uid = 0;
                JSONObject json = null;
                try {
                    if (!TextUtils.isEmpty(jsondata)) {
                        json = new JSONObject(jsondata);
                        uid = json.optInt("uid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loginWithUid(uid); // 使用uid登录
            }
        };
    }

    /**
     * 使用用户信息进行登录
     */
    private void loginWithUid(int uid) {
        // The presenter is typed by the activity's S, and the callback casts each first list item
        // to LoginAccount, so the request must yield LoginAccount objects.
        JixuAccountPresenterFactory<S> loginPresenter = new JixuAccountPresenterFactory<S>(RequestType.JIXULOGIN,
                new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> result) {
                        List<S> list = result.getList();
                        if (list != null && list.size() != 0) {
                            LoginAccount currentAccount = (LoginAccount) list.get(0);
                            if (currentAccount != null) {
                                // A non-zero code shows the server message and stays here. Code 0
                                // with isOpenAllFuncs "1", or with isPay 1 and openCourse 1,
                                // stores the account and moves on. Any other code-0 account shows
                                // its message and finishes. A null or empty list does nothing.
                                if (currentAccount.getCode() != 0) {
                                    ToastUtil.showCenterToast(JijiaoH5Activity.this, currentAccount.getMessage());
                                } else if ("1".equals(currentAccount.getIsOpenAllFuncs())
                                        || (currentAccount.getIsPay() == 1 && currentAccount.getOpenCourse() == 1)) {
                                    // Stamps the update time, then chooses insert or update by
                                    // whether the cache already holds this uid and areaId pair.
                                    currentAccount.setUpdate(TimeUtil.format(new Date()));
                                    if (!LocalCacheDao.hasLoginAccount(String.valueOf(currentAccount.getUid()),
                                            String.valueOf(currentAccount.getAreaId()))) {
                                        LocalCacheDao.saveLoginAccount(currentAccount);
                                    } else {
                                        LocalCacheDao.updateLoginAccount(currentAccount);
                                    }
                                    openSubjectAfterLogin(currentAccount);
                                } else {
                                    ToastUtil.showCenterToast(JijiaoH5Activity.this, currentAccount.getMessage());
                                    finish();
                                }
                            }
                        }
                    }
                });
        // 将uid和deviceId作为请求参数
        loginPresenter.getParams().put("driverId", DeviceIdUtil.getDeviceId(this));
        // Params are filled after construction and before execute, so the request carries driverId
        // (the device id) and uid.
        loginPresenter.getParams().put("uid", String.valueOf(uid));
        loginPresenter.execute();
    }

    /**
     * 保存登录信息
     */
    private void saveLoginAccount(LoginAccount currentAccount) {
        // Order matters: saveUserInfo stores the new agent id in PageExtra before setFirstLaunch
        // reads PageExtra.getAgentID(), so the first-launch flag is cleared for the logged-in
        // agent.
        UserPrefs.getInstance().setLoggedIn(true);
        saveUserInfo(String.valueOf(currentAccount.getUid()), String.valueOf(currentAccount.getMemberId()), String.valueOf(currentAccount.getAreaId()), String.valueOf(currentAccount.getAgentId()));
        UserPrefs.getInstance().setFirstLaunch(PageExtra.getAgentID(), false);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(String uid, String memberId, String areaId, String agentId) {
        // Each value goes both to PageExtra and to UserPrefs. memberId is stored as PageExtra's
        // name, which PersonalInfoActivity reads back with getName() for its greeting and avatar
        // key.
        PageExtra.setUid(uid);
        PageExtra.setAreaId(areaId);
        PageExtra.setAgentID(agentId);
        PageExtra.setName(memberId);
        UserPrefs.getInstance().setUid(uid);
        UserPrefs.getInstance().setAreaId(areaId);
        UserPrefs.getInstance().setMemberId(memberId);
        UserPrefs.getInstance().setLastAgentId(agentId);
    }

    /**
     * 登录后，进入SubjectActivity
     */
    private void openSubjectAfterLogin(LoginAccount currentAccount) {
        // Persists the login first, then builds a Region from the account for SubjectActivity. Its
        // id is the agent id and its code is the account code, which is 0 on this path.
        saveLoginAccount(currentAccount);
        LocalCacheDao.updateLoginTime(String.valueOf(currentAccount.getUid()));
        Region region = new Region();
        region.setAreaId(String.valueOf(currentAccount.getAreaId()));
        region.setIsExam(String.valueOf(currentAccount.getIsExam()));
        region.setIsSimulation(String.valueOf(currentAccount.getIsSimulation()));
        region.setTitle(currentAccount.getTitle());
        region.setCode(String.valueOf(currentAccount.getCode()));
        region.setId(String.valueOf(currentAccount.getAgentId()));
        region.setIsOpenAllFuncs(currentAccount.getIsOpenAllFuncs());
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        Intent intent = new Intent(this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishes after starting SubjectActivity, so going back from there does not return to the
        // page.
        finish();
    }

    /**
     * 跳转到选择学科的页面
     */
    private void openSubjectActivity() {
        // Shared exit for the bridge callbacks and the payment receiver. The Region is attached
        // only when one came in the launch extras; otherwise SubjectActivity gets no "region".
        Intent intent = new Intent(JijiaoH5Activity.this,
                SubjectActivity.class);
        if (region2 != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("region", region2);
            intent.putExtras(bundle);
        }
        JijiaoH5Activity.this.startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in,
                R.anim.ji_anim_left_out);

        JijiaoH5Activity.this.finish();
    }

    /**
     * 处理微信支付的接收
     */
    class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the payment action is handled. The result flag defaults to false, so a
            // broadcast without the extra counts as a failure and leaves the page untouched.
            if (intent != null
                    && intent.getAction().equals(
                    JijiaoH5Activity.this.getPackageName()
                            + ".action.WXPayResult")) {
                boolean result = intent.getBooleanExtra("WXPayResult", false);
                // 微信支付成功后的处理
                if (result) {
                    // AppBuyStudy页面支付成功，延时3秒后跳转到选择学科页面
                    if (url.contains("AppBuyStudy")) {
                        // The 3000 ms wait runs on a new thread, so the broadcast callback returns
                        // at once; openSubjectActivity then runs from that thread.
                        new Thread() {

                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                openSubjectActivity();
                            }
                        }.start();
                    } else {
                        // 否则留在当前页面，通知页面支付完成
                        webView.loadUrl("javascript:appPayOverRedirect()");
                    }
                }
                // 注销该广播接收器
                if (wxPayReceiver != null) {
                    // Unregistering happens for success and failure alike, so each payment's
                    // receiver handles one result.
                    LocalBroadcastManager.getInstance(
                            JijiaoH5Activity.this.getApplicationContext())
                            .unregisterReceiver(wxPayReceiver);
                }
            }
        }
    }

    /**
     * 处理返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. In the subject flow it opens SubjectActivity with the
        // inherited region and finishes. Otherwise it opens ContinueEduHomeActivity and keeps this
        // screen. Other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            System.out.println("ret = =====================" + isSubjectFlow);
            if (isSubjectFlow) {
                Intent intent = new Intent(this,
                        SubjectActivity.class);
                if (region != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("region", region);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                JijiaoH5Activity.this.overridePendingTransition(
                        R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                JijiaoH5Activity.this.finish();
            } else {

                startActivity(new Intent(this, ContinueEduHomeActivity.class));
            }

        } else {
            return super.onKeyDown(keyCode, event);

        }
        return true;

    }

}
