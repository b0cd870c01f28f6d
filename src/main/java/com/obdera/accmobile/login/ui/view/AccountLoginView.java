/*
 * Username-and-password login form built as a RelativeLayout. The constructor registers the view
 * on the EventBus, then creates a LoginManager around the caller's LoginResultListener. It then
 * inflates the form and wires click and focus listeners, so the presenter exists before any
 * listener can reach it. Leaving the username field starts a fetchSid lookup whose answer lands in
 * loginCallback, and the login button sends the field texts to loginByMobile. A reset-device bus
 * event replays a login click, and the owner must call unregisterBus to undo the constructor's
 * registration.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AccountLoginView extends ContextRelativeLayout implements View.OnClickListener {
    private EditText etLoginUsername, etLoginPsw;
    private ImageView userIconDelete, pswIconDelete, pswIconVisible;
    private Button btnLogin;
    public TextView tvLoginService, tvLoginGetPsw;

    private LoginResultListener listener;

    /**
     * Decides which transformation the next toggle applies: true means the next call reveals the
     * password, so the first tap shows plain text.
     */
    private boolean isVisible = true;

    /**
     * 登录
     */
    private LoginManager presenter;

    /**
     * Field initializers such as loginCallback and both focus listeners have already run once
     * super returns, so initViews can attach them here.
     */
    public AccountLoginView(Context context, LoginResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        EventBus.getDefault().register(this);
        initPresenter();
    }

    protected void initPresenter() {
        presenter = new LoginManager(context, listener);
        initViews();
        bindListeners();
    }

    public void initViews() {
        // Inflated with a null parent, so layout_ attributes on the XML root are ignored, and
        // addView below gives it this layout's default params.
        View accountLogin = LayoutInflater.from(context).inflate(R.layout.login_view_login_account, null);
        etLoginUsername = (EditText) accountLogin.findViewById(R.id.et_login_username);
        etLoginPsw = (EditText) accountLogin.findViewById(R.id.et_login_psw);
        userIconDelete = (ImageView) accountLogin.findViewById(R.id.iv_login_usdel);
        pswIconDelete = (ImageView) accountLogin.findViewById(R.id.iv_login_pswdel);
        pswIconVisible = (ImageView) accountLogin.findViewById(R.id.iv_psw_visible);
        btnLogin = (Button) accountLogin.findViewById(R.id.btn_login);
        tvLoginService = (TextView) accountLogin.findViewById(R.id.tv_login_service);
        tvLoginGetPsw = (TextView) accountLogin.findViewById(R.id.tv_login_getpsw);
        addView(accountLogin);
        etLoginUsername.setOnFocusChangeListener(usernameFocusListener);
        etLoginPsw.setOnFocusChangeListener(passwordFocusListener);
        // Prefills the last saved login account; if the preferences read throws, the trace is
        // printed and the field keeps its inflated text.
        try {
            etLoginUsername.setText(AppPreferences2.getInstance().getLoginAcc());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindListeners() {
        btnLogin.setOnClickListener(this);
        userIconDelete.setOnClickListener(this);
        pswIconDelete.setOnClickListener(this);
        pswIconVisible.setOnClickListener(this);
        tvLoginGetPsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //快速点击=true
        if (ClickUtil.isFastClick()) {
            // A click that ClickUtil reports as fast is dropped; the replay in onLoginClick passes
            // through the same guard.
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_getpsw: //找回密码
                LoginRestPswActivity.launch(context);
                break;
            case R.id.btn_login: //登录
                // A request is made only when a network is available; otherwise the listener gets
                // onError with the network message.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // onUpdateError receives an empty string before loginByMobile, which is given
                    // the raw, untrimmed username and password.
                    listener.onUpdateError("");
                    presenter.loginByMobile(etLoginUsername.getText().toString(),
                            etLoginPsw.getText().toString());
                } else {
                    listener.onError("网络错误");
                }
                break;
            case R.id.iv_psw_visible: //明文or密文
                togglePasswordVisible();
                break;
            case R.id.iv_login_pswdel:
                etLoginPsw.setText("");
                break;
            case R.id.iv_login_usdel:
                etLoginUsername.setText("");
                break;
            default:
                break;
        }
    }

    private DataCallback loginCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            // Only the first entry of a successful, non-empty result is examined; a failed result,
            // null data or an empty list shows nothing.
            if (dataResult.isSuccess() && dataResult.getData() != null && dataResult.getData().size() != 0) {
                SubmitResponseEntity user = (SubmitResponseEntity) dataResult.getData().get(0);
                // A code of -5 shows a LoginToast with the login_er_username text; every other
                // code is ignored here.
                if (user != null && user.getCode() == -5) {
                    new LoginToast(context, R.string.login_er_username).show();
                }
            }
        }
    };

    /**
     * Example: with isVisible true the field switches to HideReturnsTransformationMethod, so the
     * characters show, and isVisible becomes false so the next call masks them again.
     */
    public void togglePasswordVisible() {
        if (isVisible) {
            etLoginPsw.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            etLoginPsw.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        isVisible = !isVisible;
        etLoginPsw.postInvalidate();
        // The selection is placed at the end of the text so typing continues after the last
        // character; only a Spannable can carry a selection.
        CharSequence text = etLoginPsw.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    // 失去焦点查找用户名注册节点
    public OnFocusChangeListener usernameFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving the field hides the clear icon and passes the trimmed username to fetchSid
            // with loginCallback; entering it shows the icon again.
            if (!hasFocus) {
                userIconDelete.setVisibility(View.GONE);
                presenter.fetchSid(
                        etLoginUsername.getText().toString().trim(), loginCallback);
            } else {
                userIconDelete.setVisibility(View.VISIBLE);
            }
        }
    };

    public OnFocusChangeListener passwordFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // After focus leaves, the show-password icon stays visible while the field holds
                // any text and is hidden only when it is empty.
                if (etLoginPsw.getText().toString().length() == 0) {
                    pswIconVisible.setVisibility(View.GONE);
                }
            } else {
                pswIconVisible.setVisibility(View.VISIBLE);
            }

        }
    };

    public TextView getTvLoginService() {
        return tvLoginService;
    }

    /**
     * Calls onClick with the login button found in this layout, so the guard, the network check
     * and the login request run as if it were tapped; if the button is not found, nothing happens.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT")
    private void onLoginClick(String str) {
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }

    /**
     * Undoes the constructor's registration, after which the tagged reset event no longer reaches
     * this view.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }
}
