/*
 * Logs in by SMS code for a phone number passed in by the caller, and requests the code as soon as
 * the page is set up. The number arrives as the "phoneNum" extra and is read in findViews. It is
 * shown as fixed text while the PhoneLoginView's own number row is hidden. The login button checks
 * the network, the number and the code before handing the login to LoginManager. Every failure is
 * reported through the inherited loginCallback, which dismisses the loading dialog and shows a
 * toast.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.controller.VerifyCodeHelper;
import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.ui.view.PhoneLoginView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.NetUtil;

/**
 * 直接请求验证码登录
 */
public class DirectLoginActivity extends LoginBaseActivity implements View.OnClickListener {

    private ImageView backButton;

    //记录手机号
    private String phoneNum = null;
    private PhoneLoginView phoneLoginView;

    private RelativeLayout loginContainer;

    /**
     * A null context is ignored. A null number is passed on and later fails the hasText check with
     * INVALID_PHONE.
     */
    public static void start(Context context, String phoneNum) {
        if (context != null) {
            Intent intent = new Intent(context, DirectLoginActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.login_activity_login_phone);
        findViewById(R.id.iv_icon).setVisibility(View.GONE);
        findViewById(R.id.rl_phone_num).setVisibility(View.VISIBLE);
        // The view must exist before setListeners adds it to the container and before initExtra
        // triggers the first code request.
        phoneLoginView = new PhoneLoginView(activity, loginCallback);
        phoneLoginView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // setListeners relies on this value, so the number must be read here before the views are
        // filled.
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    protected void setListeners() {
        ((TextView) findViewById(R.id.tv_phone_num)).setText(phoneNum);
        loginContainer = findViewById(R.id.rl_login_phone);
        backButton = findViewById(R.id.iv_back_btn);
        loginContainer.addView(phoneLoginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        phoneLoginView.getEtLoginPhoneNum().setText(phoneNum);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(this);
        phoneLoginView.findViewById(R.id.tv_message_state).setOnClickListener(this);
        phoneLoginView.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Simulates a tap on the code control so a code is requested at once. This works without
        // the listeners set in updateUI because onClick is called directly.
        onClick(findViewById(R.id.tv_message_state));
    }

    @Override
    protected void onDestroy() {
        if (phoneLoginView != null) {
            phoneLoginView.release();
        }
        super.onDestroy();
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_message_state:
                if (!LoginHelper.hasText(phoneNum)) {
                    if (loginCallback != null) {
                        loginCallback.onError(LoginMessages.INVALID_PHONE);
                    }
                } else {
                    // Requests a code of type TYPE_NEW, then moves focus to the code field so the
                    // user can type it right away.
                    phoneLoginView.getDataVersion().sendCode(VerifyCodeHelper.TYPE_NEW);
                    phoneLoginView.getEtLoginVer().requestFocus();
                }
                break;
            case R.id.iv_back_btn:
                // Finishes through the base class, which returns loginType as the result code.
                finishWithResult();
                break;
            case R.id.btn_login:
                if (NetUtil.isNetworkAvailable(ModelApplication.appContext)==false) {
                    if (loginCallback != null) {
                        loginCallback.onError("网络错误");
                    }
                } else if (!LoginHelper.hasText(phoneNum)) {
                    if (loginCallback != null) {
                        loginCallback.onError(LoginMessages.INVALID_PHONE);
                    }
                } else {
                    String verCode = phoneLoginView.getEtLoginVer().getText().toString();
                    if (!TextUtils.isEmpty(verCode)) {
                        String phoneNumBefore = AppPreferences2.getInstance().getLoginVerPhone();
                        // The number must equal the verification phone stored in AppPreferences2.
                        // For example, if the stored phone is a different number, PHONE_MISMATCH
                        // is reported even for a correct code.
                        if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(phoneNumBefore)) {
                            if (loginCallback != null) {
                                loginCallback.onError(LoginMessages.PHONE_MISMATCH);
                            }
                        } else {
                            // The code is first checked by PhoneLoginView.checkRegisterNode. Only
                            // a passing code starts the network login, with 0 as the second
                            // argument.
                            boolean checkResult = PhoneLoginView.checkRegisterNode(verCode);
                            if (checkResult) {
                                LoginManager loginManager = new LoginManager(activity, loginCallback);
                                loginManager.loginByUnionId(phoneNum, 0);
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onError(LoginMessages.INVALID_CODE);
                                }
                            }
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onError(LoginMessages.INVALID_CODE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
