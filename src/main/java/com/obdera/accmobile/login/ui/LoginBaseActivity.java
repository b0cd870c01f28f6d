/*
 * Base activity for the login pages, holding the shared login result handling. findViews reads the
 * "login" extra into loginType, which steers later behaviour. Type 12 shows an offline notice and
 * posts logout events, type 2 opens device reset on multi-device errors, and type 66696 returns to
 * MainActivity after success. loginCallback is the listener handed to login views and managers. A
 * loaded user is stored and announced on the EventBus before the page finishes, while failures
 * dismiss the loading dialog and show a toast. The instance registers on the default EventBus in
 * init and unregisters in onDestroy.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.helper.CourseHelper;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.LoginToast;
import com.obdera.accmobile.login.ui.view.MessageDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.jpush.manager.PushManager;
import com.obdera.startup.callback.ReadCallback;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import org.simple.eventbus.EventBus;

/**
 * 登录流程的Acitvity父类
 */
public class LoginBaseActivity extends BaseModelActivity {

    /**
     * Holds -1 when the intent has no "login" extra. It is also used as the result code in
     * finishWithResult.
     */
    protected int loginType;
    protected LoadingDialog loadingDialog;
    /**
     * Set by subclasses. When true, a successful login also calls AppUtil.webLogin.
     */
    boolean scanToLogin = false;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        ReadCallback.record(this, "1");
    }

    @Override
    protected void findViews() {
        loginType = getIntent().getIntExtra("login", -1);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {
        // Type 12 comes from KickReceiver after a forced logout. The dialog shows the
        // WatchDog_message carried in the same intent.
        if (loginType == 12) {
            showOfflineDialog();
            EventBus.getDefault().post("退出登录", "loginOut");
            EventBus.getDefault().post(new LoginEvent().setLogin(false), "tag_login_and_logout");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page once a login is already stored, for example when the user comes back
        // here after logging in on another login page.
        if (AppPreferences.isLogin()) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 统一提示
     */
    public void showLoading(String message) {
        // A null or empty message falls back to the default logging-in text. Nothing is shown once
        // the activity is finishing.
        if (message == null || message.length() == 0) {
            message = "正在登录，请稍候...";
        }

        if (!isFinishing()) {
            // An existing dialog is reused with the new message.
            if (loadingDialog != null) {
                loadingDialog.setMessage(message).setHorizontal(false).show();
            } else {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage(message).setHorizontal(false).show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }

    }

    @Override
    protected void showToast(String message) {
        new LoginToast(this, message).show();
    }

    /**
     * Prefers the given message and falls back to defaultMessage when it is null or empty.
     */
    private void showErrorToast(String message, String defaultMessage) {
        if (message == null || message.length() == 0) {
            new LoginToast(this, defaultMessage).show();
        } else {
            new LoginToast(this, message).show();
        }
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected LoginResultListener loginCallback = new LoginResultListener() {
        @Override
        public void onUserLoaded(UserInfo userInfo) {
            // The login state is stored and announced before the user is written to UserLoginDao
            // and the page finishes.
            saveLoginResult(userInfo);
            if (scanToLogin) {
                AppUtil.webLogin();
            }

            UserLoginDao.saveUser(userInfo);


            dismissLoading();
            finishWithResult();

        }

        @Override
        public void onUserUpdated(UserInfo userInfo) {
            dismissLoading();

            // Any update result clears the stored scan-to-login flag.
            AppPreferences2.getInstance().setScanToLogin(false);

            try {
                if (userInfo == null) {
                    showToast("登录失败");
                } else {
                    // Reserved1 carries the result code and Reserved5 the message. For example,
                    // code "-4" with an empty message shows the default wrong-password text, while
                    // a non-empty message is shown as it is.
                    String code = userInfo.getReserved1();
                    String msg = userInfo.getReserved5();

                    if ("-4".equals(code)) {
                        showErrorToast(msg,
                                "密码错误，请检查后重试");
                    } else if ("-1".equals(code)) {
                        showErrorToast(msg,
                                "密码错误，请检查后重试");
                    } else if ("-5".equals(code)) {
                        showErrorToast(msg,
                                "用户名错误，请检查后重试");
                    } else if ("-14".equals(code)) {
                        showErrorToast(msg,
                                "账号被锁定，请联系客服解锁账号");
                    } else if ("-12".equals(code)) {
                        // Codes -12 and -18 both report a multi-device login. Only login type 2
                        // goes on to the device reset page, passing the user name along.
                        showErrorToast(msg, "账号已在多设备登录");
                        if (loginType == 2) {
                            LoginResetDeviceActivity.launch(activity, userInfo.getUserName(), loginType);
                        }
                    } else if ("-18".equalsIgnoreCase(code)) {
                        showErrorToast(msg, "账号已在多设备登录");
                        if (loginType == 2) {
                            LoginResetDeviceActivity.launch(activity, userInfo.getUserName(), loginType);
                        }
                    } else if ("-19".equals(code)) {
                        showErrorToast(msg, "登录失败");
                    } else {
                        showErrorToast(msg, "登录失败");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            dismissLoading();
            showErrorToast(error, "登录失败");
        }

        @Override
        public void onUpdateError(String error) {
            // The error text is shown as the loading message, and the dialog stays until a later
            // dismiss.
            showLoading(error);
        }

        @Override
        public void onCompleted() {
            dismissLoading();
        }
    };

    private void saveLoginResult(UserInfo userInfo) {
        if (userInfo != null) {
            PageNavigator.onUserLogin(userInfo.getUserId());

            LoginHelper.startSessionTimer();

            AppPreferences.setLogin(true);

            AppPreferences.setLoginSid(userInfo.getSid());

            // The uid must be stored before the two calls below, which read it back through
            // AppPreferences.getUid() as their key.
            AppPreferences.setUid(userInfo.getUserId());
            AppPreferences.setUserSex(userInfo.getReserved10());
            AppPreferences.setUserNickName(userInfo.getReserved6());

            AppPreferences.setAccountName(userInfo.getUserName());

            AppPreferences2.getInstance().setUserName(userInfo.getUserName());
            AppPreferences2.getInstance().setPassword(userInfo.getUserPsw());
            AppPreferences2.getInstance().setImageUrl(AppPreferences.getUid(),userInfo.getReserved4());
            AppPreferences2.getInstance().setFullName(AppPreferences.getUid(),userInfo.getReserved2());

            PushManager.getInstance().setAlias(userInfo.getUserId());
            LoginHelper.startJpushService();

            new TaskProvider<>("mrqd_1", null);
            new TaskProvider<>("mrqd1", null);
            CookieHelper.syncAllCookies(activity);
            CourseHelper.onLogin(LoginBaseActivity.this);
            LoginHelper.saveAccount(userInfo.getUserId(), userInfo.getUserName(), userInfo.getReserved7());

            // Events are posted last, after the preferences, push alias, cookies and saved account
            // are set up.
            EventBus.getDefault().post(new LoginEvent2().setUserInfo(userInfo), "login_success");
            EventBus.getDefault().post(new LoginEvent().setLogin(true), "tag_login_and_logout");


        }
    }


    protected void finishWithResult() {
        hideSoftKeyboard();

        // Type 66696 clears every activity and opens MainActivity. Any other type returns
        // loginType as the result code; for example, it is -1 when no extra was given, which
        // equals RESULT_OK.
        if (loginType == 66696) {
            ((BaseApplication) getApplication()).getActivityManager().finishAll();
            activity.startActivity(new Intent(activity,MainActivity.class));
        } else {
            Intent data = new Intent();
            setResult(loginType, data);
        }
        finish();
    }

    protected void showOfflineDialog() {
        final MessageDialog dialog; // 提示框
        String message = getIntent().getStringExtra("WatchDog_message");
        dialog = new MessageDialog(this);
        dialog.show();
        dialog.setTitle("下线通知");
        dialog.setMessage(message);
        // Only the exit button, relabelled to log in again, is shown. It just closes the dialog
        // and leaves the user on the login page.
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getExitButton().setText("重新登录");
        dialog.getExitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with the result first, and the key event is then still passed to the
            // superclass.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

}
