/*
 * Second step of phone registration, where the user enters the code sent to the phone plus a
 * password and completes sign-up. The screen reuses the phone login layout and PhoneLoginView: the
 * button is relabelled, the number row is hidden and the password row is shown, and the hidden
 * number field is filled with the number passed to launch. initExtra requests a code at once by
 * clicking the view's message-state control. The finish button checks the network, the number and
 * the code, and checks that the number matches the verification phone saved in AppPreferences2. It
 * then hands the number and password to PasswordLoginHelper, and every failure goes to
 * loginCallback.onError.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.controller.PasswordLoginHelper;
import com.obdera.accmobile.login.ui.view.PhoneLoginView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.NetworkUtil;

/**
 * 手机号注册-填写验证码
 */

public class RegisterExecuteActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 手机登录布局
     */
    private RelativeLayout container;

    /**
     * 手机登录视图
     */
    private PhoneLoginView phoneLoginView;
    /**
     * 手机号
     */
    private String phoneNum;

    public static void launch(Context context, String phoneNum) {

        if (context != null) {
            Intent it = new Intent(context, RegisterExecuteActivity.class);
            it.putExtra("phoneNum", phoneNum);
            context.startActivity(it);
        }
    }

    @Override
    protected void init() {

        setContentView(R.layout.login_activity_login_phone);

        phoneLoginView = new PhoneLoginView(activity, loginCallback);
        phoneLoginView.getBtnLogin().setText("完成注册");
        // Registering this activity as the button's listener routes taps to this class's onClick,
        // where the registration checks run.
        phoneLoginView.getBtnLogin().setOnClickListener(this);
        phoneLoginView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
        phoneLoginView.findViewById(R.id.ll_pwd).setVisibility(View.VISIBLE);
        phoneLoginView.setRegister(true);

    }

    @Override
    protected void findViews() {
        super.findViews();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    protected void setListeners() {
        container = (RelativeLayout) findViewById(R.id.rl_login_phone);
        backButton = (ImageView) findViewById(R.id.iv_back_btn);

        // The view is added before the phone field lookup below, because the activity's
        // findViewById can reach fields inside the view only once it is in the hierarchy.
        container.addView(phoneLoginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.et_login_phone_num)).setText(phoneNum + "");
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(this);
    }

    /**
     * Passing the message-state view to PhoneLoginView.onClick is handled the same as a user tap
     * on it, so a code is requested as soon as the screen opens.
     */
    @Override
    protected void initExtra() {
        super.initExtra();

        //手动重新获取验证码，初始化
        phoneLoginView.onClick(findViewById(R.id.tv_message_state));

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                onBackPressed();
                break;
            case R.id.btn_login:
                // The checks run in order and stop at the first failure: network, then a non-empty
                // number, then a non-empty code, then a number matching the saved verification
                // phone, then the code's format via checkRegisterNode. PasswordLoginHelper runs
                // only when all of them pass.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {

                    if (!LoginHelper.hasText(phoneNum)) {
                        if(loginCallback != null){
                            loginCallback.onError(LoginMessages.PHONE_INVALID);
                        }
                        return;
                    }

                    if (phoneLoginView.getEtLoginVer() != null && phoneLoginView.getEtLoginVer().getText().toString() != null && phoneLoginView.getEtLoginVer().getText().toString().length() != 0) {

                        String lastPhone = AppPreferences2.getInstance().getLoginVerPhone();

                        // For example, if phoneNum is 13800000001 but the saved verification phone
                        // is 13800000002, PHONE_MISMATCH is reported and no login is attempted.
                        if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(lastPhone)) {
                            if (loginCallback != null) {
                                loginCallback.onError(LoginMessages.PHONE_MISMATCH);
                            }
                            return;
                        }

                        if (PhoneLoginView.checkRegisterNode(phoneLoginView.getEtLoginVer().getText().toString().trim())) {

                            EditText et_pwd = (EditText) phoneLoginView.findViewById(R.id.et_pwd);

                            //完成注册
                            PasswordLoginHelper passwordLoginHelper = new PasswordLoginHelper(loginCallback);
                            // The password is passed exactly as typed, without trimming, whereas
                            // the code was trimmed before its check.
                            passwordLoginHelper.login(phoneNum, et_pwd.getText().toString());
                        } else {
                            // A code that fails checkRegisterNode reports the same empty-code
                            // message as a blank field.
                            if (loginCallback != null) {
                                loginCallback.onError(LoginMessages.VERIFY_CODE_EMPTY);
                            }
                        }

                    } else {
                        if (loginCallback != null) {
                            loginCallback.onError(LoginMessages.VERIFY_CODE_EMPTY);
                        }
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onError("网络错误");
                    }
                }
                break;
            default:
                break;
        }
    }
}
