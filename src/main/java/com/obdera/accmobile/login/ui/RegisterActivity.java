/*
 * Web-based registration screen that logs the new user in natively once the page reports success.
 * The page calls registerFinished with a JSON result. On code "0" the bridge stores the user name,
 * the decoded password and mobile, and the ssouid, then posts message 101 to the handler. The
 * handler runs loginFromNet, which records statistics, builds a User2 and hands it to
 * LoginPresenter, with a loading dialog showing until the presenter reports success or failure.
 * Both outcomes show a toast and close the screen.
 */
package com.obdera.accmobile.login.ui;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.sync.CourseSyncHelper;
import com.obdera.accmobile.login.controller.LoginPresenter;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.LoginToast;
import com.obdera.accmobile.login.util.LoginStatusListener;
import com.obdera.basemodule.user.User2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.log.Logger;
import com.obdera.startup.service.stat.AppStartStat;
import com.obdera.statistics.StatisticsManager;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends X5JSWebActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private String userName;
    private String pwd;
    private String mobile;
    private String ssoUid;
    private LoadingDialog loadingDialog;
    /**
     * Created on the thread that builds the activity, so message 101 moves the login from the
     * JavaScript bridge call onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    loginFromNet();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {

            @JavascriptInterface
            public void registerFinished(String result) {
                Logger.info("accmobile_log", RegisterActivity.TAG + "registerFinished: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any code other than "0" is ignored, and malformed JSON is only printed, so
                    // the page stays open and no login is attempted.
                    if ("0".equals(object.optString("code"))) {
                        userName = object.optString("userName");
                        pwd = CryptoUtil.convert(object.optString("pwd"));
                        mobile = CryptoUtil.convert(object.optString("mobile"));
                        ssoUid = object.optString("ssouid");

                        // The fields are assigned before the message is sent, so loginFromNet
                        // reads the values from this result.
                        RegisterActivity.this.handler.sendEmptyMessage(101);
                        AppPreferences.setUid(ssoUid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        return LoginUrlBuilder.getInstance().getUrl(LoginRequestType.REGISTER_WEB);
    }


    protected void loginFromNet() {

        showLoadingDialog();

        // Failures while recording statistics are logged and swallowed, so they cannot stop the
        // login.
        try {
            //统计的东西
            StatisticsManager.recordUser(ssoUid, mobile, userName);
            new AppStartStat(ssoUid, userName);
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "loginFromNet: " + e);
        }

        User2 uapUser = new User2();

        uapUser.setUserId(ssoUid);
        uapUser.setReserved7(mobile);
        uapUser.setUserName(userName);

        LoginPresenter loginPresenter = new LoginPresenter(new LoginStatusListener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();

                // Courses are synced only on the success path, before the toast and finish.
                CourseSyncHelper.syncCourses(ModelApplication.appContext);

                //提示登录成功
                new LoginToast(RegisterActivity.this, "登录成功").show();
                finish();
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                //提示登录失败
                new LoginToast(RegisterActivity.this, "登录失败，请手动登录").show();
                finish();
            }
        });

        loginPresenter.login(uapUser);

    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * 显示进度条
     */
    public void showLoadingDialog() {
        // A dialog is created only when none is held, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("正在登录，请稍候...").setHorizontal(false)
                    .show();
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissLoadingDialog() {
        // Clearing the reference lets the next showLoadingDialog call build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
