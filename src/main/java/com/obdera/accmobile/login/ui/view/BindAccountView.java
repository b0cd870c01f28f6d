/*
 * Binds a third-party identity, given as bindType and bindValue, to an account entered as a phone
 * number and password. The login button validates the fields and hands them to an
 * AccountBindingPresenter with the fixed argument "2". A bus event tagged account_bingding with
 * code 0 then starts loginByPlatform through a LoginManager that is created on first use and
 * reused afterwards. The view registers on the EventBus when constructed and when a bind request
 * starts, and unregisterBus removes it. A reset-device event replays the login click.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.controller.AccountBindingPresenter;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.accmobile.login.constants.LoginMessages;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 绑定用户
 */
public class BindAccountView extends ContextRelativeLayout implements View.OnClickListener {
    private EditText etLoginPsw, etLoginPhoneNum;
    private ImageView ivLoginDel;
    public TextView tvLoginAccount;
    private Button btnLogin;
    private LoginResultListener listener;
    // 绑定
    private AccountBindingPresenter bindCallback;
    private LoginManager bindPresenter;
    // 第三方ID
    private String bindValue;
    /**
     * Besides being sent to the bind call, bindType sets the last loginByPlatform argument, which
     * is true only when bindType equals 2.
     */
    private int bindType;

    public BindAccountView(Context context, LoginResultListener listener, int bindType, String bindValue) {
        super(context);
        EventBus.getDefault().register(this);
        this.bindType = bindType;
        this.bindValue = bindValue;
        this.context = context;
        this.listener = listener;
        init(context);
    }

    protected void init(Context context) {
        initViews(context);
        bindListeners();
        if (UserLoginDao.findFirstUser() != null) {
        }
    }

    public void initViews(Context context) {
        View bindAccount = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_account, null);
        etLoginPsw = (EditText) bindAccount.findViewById(R.id.et_login_psw);
        etLoginPhoneNum = (EditText) bindAccount.findViewById(R.id.et_login_phone_num);
        btnLogin = (Button) bindAccount.findViewById(R.id.btn_login);
        ivLoginDel = (ImageView) bindAccount.findViewById(R.id.iv_login_usdel);
        tvLoginAccount = (TextView) bindAccount.findViewById(R.id.tv_login_account);
        addView(bindAccount);
    }

    public void bindListeners() {
        btnLogin.setOnClickListener(this);
        tvLoginAccount.setOnClickListener(this);
        ivLoginDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //快速点击=true
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // validateInput returns true when a check fails, so the bind runs only when it
                // returns false.
                if (!validateInput()) {
                    if (listener != null) {
                        // The listener receives onUpdateError with the in-progress message, and
                        // each attempt builds a new AccountBindingPresenter kept in bindCallback.
                        listener.onUpdateError("正在绑定账号");
                    }
                    EventBus.getDefault().register(this);
                    bindCallback = new AccountBindingPresenter(listener);
                    // 绑定用户接口
                    bindCallback.bindAccount(bindType, bindValue,
                            etLoginPhoneNum.getText().toString().trim(), etLoginPsw
                                    .getText().toString(), "2");
                }
                break;
            case R.id.tv_login_account:
                LoginRestPswActivity.launch(context);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: trimmed phone, trimmed password, network. The first failure is reported
     * through onError and returns true. For example, an empty phone with an empty password reports
     * only the phone message.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etLoginPhoneNum.getText().toString().trim())) {
            if (listener != null) {
                listener.onError(LoginMessages.PHONE_EMPTY);
            }
            return true;
        } else if (TextUtils.isEmpty(etLoginPsw.getText().toString().trim())) {
            if (listener != null) {
                listener.onError(LoginMessages.PASSWORD_EMPTY);
            }
            return true;
        } else if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            listener.onError("网络错误");
            return true;
        }
        return false;
    }

    /**
     * 绑定完成，调用相应的第三方登录
     */
    @Subscriber(tag = "account_bingding")
    private void bindOK(int code) {
        // Nonzero codes are ignored; on 0, loginByPlatform gets bindValue, bindType and whether
        // bindType is 2.
        if (code == 0) {
            if (bindPresenter != null) {
                bindPresenter.loginByPlatform(bindValue, bindType, bindType == 2);
            } else {
                bindPresenter = new LoginManager(context, listener);
                bindPresenter.loginByPlatform(bindValue, bindType, bindType == 2);
            }
        }
    }

    /**
     * Replays a click on the login button inside this layout, so validation and the bind request
     * run again; if the button is absent, nothing happens.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_BIND")
    private void restDeviceOk(String str) {
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }

    /**
     * Removes this view from the EventBus for all of its subscriber methods.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }
}
