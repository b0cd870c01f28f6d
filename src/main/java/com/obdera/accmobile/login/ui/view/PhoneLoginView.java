/*
 * Drives phone login by verification code. Requesting a code first checks with the server that the
 * number is registered, unless the register flag is set. The code is then sent by the verify-code
 * helper, which is built over the phone field, the send-code label and the code field. Login runs
 * only after local checks, one matching the number to the verified phone in preferences and one
 * matching the code to a stored digest and expiry time, and then goes to the login manager. The
 * constructor registers the view on the event bus, so release must be called to unregister it.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.controller.VerifyCodeHelper;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.accmobile.login.util.TimeStampUtil;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PhoneLoginView extends ContextRelativeLayout implements View.OnClickListener {

    private static final String TAG = PhoneLoginView.class.getSimpleName();
    private EditText etLoginPhoneNum;
    private EditText etLoginVer;
    private Button btnLogin;
    public TextView tvMessageState;
    private ImageView ivClear;
    public TextView tvLoginAccount;
    private LoginResultListener callback;
    private String phoneNum;
    /**
     * Owns code sending over the phone, send-code and code views, and is created at the end of
     * inflateView.
     */
    private VerifyCodeHelper dataVersion;
    /**
     * When true, a code request skips the server registration check and sends the code at once.
     */
    private boolean register = false;
    /**
     * Forwarded to the account login screen as the scantologin extra.
     */
    private boolean isScan;

    public PhoneLoginView(Context context, LoginResultListener mCallback) {
        super(context);
        this.context = context;
        callback = mCallback;
        EventBus.getDefault().register(this);
        init(context);
    }

    /**
     * Passes only when the digest of the given text joined with the configured key equals the code
     * digest stored in preferences, and the current timestamp is not later than the stored time.
     * The login click passes the typed code here. Any exception while reading or parsing, such as
     * a non-numeric stored time, is logged and yields false.
     */
    public static boolean checkRegisterNode(String phoneNum) {
        boolean register = false;
        //验证码登录中的验证码检测
        String digest = DigestUtil.digest(phoneNum + getPrivatKey());
        try {
            String loginVerCode = AppPreferences2.getInstance().getLoginVerCode();
            if (StringUtil.isNotEmpty(loginVerCode) && digest.equals(loginVerCode)) {
                long regVercodeTime = Long.valueOf(AppPreferences2.getInstance().getLoginVerCodeTime());
                if (Long.valueOf(TimeStampUtil.getCurrentTimestamp()) <= regVercodeTime) {
                    register = true;
                }
            }
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "checkRegiesterNode: ");
        }
        return register;
    }

    private static String getPrivatKey() {
        // Read on each call from the configuration properties, so checkRegisterNode digests with
        // whatever value is loaded at that moment.
        return ConfigManager.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * Lets the owner skip the server registration check on later code requests.
     */
    public void setRegister(boolean register) {
        this.register = register;
    }

    public EditText getEtLoginPhoneNum() {
        return etLoginPhoneNum;
    }

    public EditText getEtLoginVer() {
        return etLoginVer;
    }

    public Button getBtnLogin() {
        return btnLogin;
    }

    public VerifyCodeHelper getDataVersion() {
        return dataVersion;
    }

    /**
     * Inflates before binding listeners, since the listeners are set on views that inflateView
     * looks up.
     */
    protected void init(Context context) {
        inflateView(context);
        bindListeners();
        if (UserLoginDao.findFirstUser() != null) {
        }
    }

    @Override
    public void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.login_view_login_phone_account, null);

        etLoginPhoneNum = (EditText) view.findViewById(R.id.et_login_phone_num);

        etLoginVer = (EditText) view.findViewById(R.id.et_login_ver);

        // The keyboard is numeric, while the key listener on the next line still accepts ASCII
        // letters as well as digits.
        etLoginVer.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        etLoginVer.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        ivClear = (ImageView) view.findViewById(R.id.iv_login_usdel);
        tvMessageState = (TextView) view.findViewById(R.id.tv_message_state);
        tvLoginAccount = (TextView) view.findViewById(R.id.tv_login_account);

        etLoginVer.setFocusable(true);
        etLoginVer.setFocusableInTouchMode(true);
        addView(view);
        // Prefills the last login phone from preferences, and a failure to read it is only
        // printed, leaving the field as inflated. The verify-code helper is built after this, once
        // all its views exist.
        try {
            etLoginPhoneNum.setText(AppPreferences2.getInstance().getLoginPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //验证码初始化
        dataVersion = new VerifyCodeHelper(context, etLoginPhoneNum, tvMessageState, etLoginVer);
    }

    @Override
    public void bindListeners() {
        btnLogin.setOnClickListener(this);
        tvMessageState.setOnClickListener(this);
        tvLoginAccount.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        // Focus on the phone field toggles the clear icon through focusListener.
        etLoginPhoneNum.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped, including the programmatic click
        // from the event bus subscriber.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_message_state://获取验证码
                    // The number is trimmed and kept in the field so that requestPhoneVerify can
                    // read it when the reply arrives asynchronously.
                    phoneNum = etLoginPhoneNum.getText().toString().trim();
                    if (!LoginHelper.hasText(phoneNum)) {
                        if (callback != null) {
                            callback.onError(LoginMessages.INVALID_PHONE_NUM);
                        }
                        return;
                    }
                    if (register) {
                        focusVerifyField();
                    } else {
                        requestPhoneVerify();
                    }
                    break;
                case R.id.iv_login_usdel:
                    etLoginPhoneNum.setText("");
                    break;
                case R.id.btn_login:
                    // Checks run in this order, and any failure reports through the listener and
                    // stops: network, non-empty number, non-empty code, number equal to the
                    // verified phone, and a code digest that is still valid.
                    if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
                        if (callback != null) {
                            callback.onError("网络错误");
                        }
                        return;
                    }
                    phoneNum = etLoginPhoneNum.getText().toString().trim();
                    if (!LoginHelper.hasText(phoneNum)) {
                        if (callback != null) {
                            callback.onError(LoginMessages.INVALID_PHONE_NUM);
                        }
                        return;
                    }
                    if (etLoginVer.getText().toString() == null || etLoginVer.getText().toString().length() == 0) {
                        if (callback != null) {
                            callback.onError(LoginMessages.VERIFY_CODE_ERROR);
                        }
                        return;
                    }

                    // Only the exact trimmed number stored here may log in, and any other number
                    // fails with PHONE_NOT_VERIFIED.
                    String LoginVerPhone = AppPreferences2.getInstance().getLoginVerPhone();

                    if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(LoginVerPhone)) {
                        if (callback != null) {
                            callback.onError(LoginMessages.PHONE_NOT_VERIFIED);
                        }
                        return;
                    }
                    if (!checkRegisterNode(etLoginVer.getText().toString().trim())) {
                        if (callback != null) {
                            callback.onError(LoginMessages.VERIFY_CODE_ERROR);
                        }
                        return;
                    }
                    LoginManager loginManager = new LoginManager(context, callback);
                    // Passes the raw field text rather than the trimmed phoneNum, so surrounding
                    // spaces reach the login manager.
                    loginManager.loginByUnionId(etLoginPhoneNum.getText().toString(), 0);
                    break;
                case R.id.tv_login_account://登录帐号
                    // Opens the account login screen and carries the scan flag set through
                    // setIsScan.
                    Intent intent = new Intent(context, LoginAccountActivity.class);
                    intent.putExtra("scantologin",isScan);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a wait message through onUpdateError, then asks the server whether phoneNum is
     * registered. A successful, non-empty reply needs item 0 to be "1", otherwise a toast shows
     * item 1. If item 2 is also "1", the code is sent and the code field focused, and any other
     * item 2 reports PHONE_NOT_REGISTERED. Failed or empty replies show a toast.
     */
    private void requestPhoneVerify() {
        if (callback != null) {
            callback.onUpdateError("请稍候...");
        }
        LoginApi.checkPhoneRegistered(phoneNum, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (callback != null) {
                    // onCompleted fires before the reply is inspected, which ends the wait state
                    // on every path.
                    callback.onCompleted();
                }
                if (dataResult.isSuccess() && dataResult.getData() != null) {
                    if (dataResult.getData().size() <= 0) {
                        ToastUtil.showToast(context, "手机号验证请求失败");
                    } else {
                        if (!"1".equals(dataResult.getData().get(0))) {
                            ToastUtil.showToast(context, "手机号验证请求失败 " + dataResult.getData().get(1));
                        } else {
                            if (dataResult.getData().get(2).equals("1")) {
                                focusVerifyField();
                            } else {
                                if (callback != null) {
                                    callback.onError(LoginMessages.PHONE_NOT_REGISTERED);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(context, "手机号验证请求失败");
                }
            }
        });
    }

    /**
     * Sends a new code through the helper and moves focus to the code field. It is used directly
     * when register is set and after a positive registration check.
     */
    private void focusVerifyField() {
        dataVersion.sendCode(VerifyCodeHelper.TYPE_NEW);
        etLoginVer.requestFocus();
    }

    /**
     * The clear icon shows only while the phone field has focus.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                ivClear.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }

        }
    };

    public void setIsScan(boolean isScan) {
        this.isScan = isScan;
    }

    /**
     * An event with this tag replays a login-button tap, so it goes through the same fast-click
     * guard and checks as a real tap, and its text payload is ignored.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM")
    private void onLoginClick(String text) {
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }

    /**
     * Must be called when the view is discarded, since the constructor registered it on the event
     * bus.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
