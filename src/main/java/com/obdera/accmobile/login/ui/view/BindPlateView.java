/*
 * Binds a third-party identity to a phone number confirmed by a verification code, plus a
 * password. A VerifyCodeHelper built once the layout is inflated works on the phone field, the
 * send-code label and the code field, and sends a TYPE_NEW code when the label is tapped. On the
 * bind button, validateInput must pass before an AccountBindingPresenter is asked to bind with the
 * fixed argument "1". The service-terms label opens an H5 page whose address comes from the
 * ACC_SERVICE config property.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.controller.AccountBindingPresenter;
import com.obdera.accmobile.login.controller.VerifyCodeHelper;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.accmobile.login.constants.LoginMessages;

/**
 * Phone binding form with a verification code. It does not register on the event
 * bus.
 */
public class BindPlateView extends ContextRelativeLayout implements View.OnClickListener {
    private EditText etLoginPsw, etLoginPhoneNum, etLoginVer;
    private ImageView ivLoginDel;
    public TextView tvLoginService, tvMessageState;
    private Button btnLogin;
    /**
     * 绑定手机号
     */
    private VerifyCodeHelper presenter;
    private LoginResultListener listener;

    // 第三方ID
    private String bindValue;
    private int bindType;

    /**
     * The context field is not assigned here; ContextRelativeLayout's constructor already stores
     * it, and onClick uses it to start the terms page.
     */
    public BindPlateView(Context context, LoginResultListener listener, int bindType, String bindValue) {
        super(context);
        this.bindType = bindType;
        this.bindValue = bindValue;
        this.listener = listener;
        init(context);
    }


    protected void init(Context context) {
        initViews(context);
        bindListeners();
    }

    public void initViews(Context context) {
        View platePhoneBindView = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_plate, null);
        etLoginPsw = (EditText) platePhoneBindView.findViewById(R.id.et_login_psw);
        etLoginPhoneNum = (EditText) platePhoneBindView.findViewById(R.id.et_login_phone_num);
        etLoginVer = (EditText) platePhoneBindView.findViewById(R.id.et_login_ver);
        btnLogin = (Button) platePhoneBindView.findViewById(R.id.btn_login);
        ivLoginDel = (ImageView) platePhoneBindView.findViewById(R.id.iv_login_usdel);
        tvMessageState = (TextView) platePhoneBindView.findViewById(R.id.tv_message_state);
        tvLoginService = (TextView) platePhoneBindView.findViewById(R.id.tv_acc_service);
        // The underline is set through the paint flags, and the label text wraps the app name from
        // LoginHelper in title brackets.
        tvLoginService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvLoginService.setText("《" + LoginHelper.getAppName(context) +
                "服务条款》");
        addView(platePhoneBindView);
        // The helper receives the phone field, the send-code label and the code field, so it must
        // be built after findViewById has filled them.
        presenter = new VerifyCodeHelper(context, etLoginPhoneNum,
                tvMessageState, etLoginVer);
    }

    public void bindListeners() {
        btnLogin.setOnClickListener(this);
        tvMessageState.setOnClickListener(this);
        ivLoginDel.setOnClickListener(this);
        tvLoginService.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        //快速点击=true
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_message_state:
                //发送验证码
                presenter.sendCode(VerifyCodeHelper.TYPE_NEW);
                break;
            case R.id.btn_login: //绑定
                // validateInput returns true on failure, so the request is sent only when it
                // returns false, after the listener gets onUpdateError with an empty string.
                if (!validateInput()) {
                    if (listener != null) {
                        listener.onUpdateError("");
                    }
                    // 绑定
                    new AccountBindingPresenter(listener).bindAccount(bindType, bindValue,
                            etLoginPhoneNum.getText().toString(), etLoginPsw
                                    .getText().toString(), "1");
                }
                break;
            case R.id.tv_acc_service:
                // The page address is put in the "url" extra of the intent that starts
                // PubH5DetailAcitivty.
                Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                intent.putExtra("url", ConfigManager.getInstance().getProperties().getProperty("ACC_SERVICE"));
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Example: if the trimmed phone differs from the stored number, the mismatch message is
     * reported, and neither the code nor the password is checked.
     */
    private boolean validateInput() {
        // Order: network, then the phone the last code was sent to, then the code field through
        // checkRegisterNode, then password. The first failure is reported and stops the bind.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            listener.onError("网络错误");
            return true;
        } else if (!etLoginPhoneNum.getText().toString().trim().equals(AppPreferences2.getInstance().getLoginVerPhone())) {
            listener.onError(LoginMessages.PHONE_MISMATCH);
            return true;
        } else if (!PhoneLoginView.checkRegisterNode(etLoginVer.getText().toString().trim())) {
            listener.onError(LoginMessages.ACCOUNT_INVALID);
            return true;
        } else if (TextUtils.isEmpty(etLoginPsw.getText().toString().trim())) {
            listener.onError(LoginMessages.PASSWORD_EMPTY);
            return true;
        }

        return false;
    }
}
