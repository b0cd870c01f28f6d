/*
 * Shows a password field and a login button for one phone number that is fixed at construction.
 * Tapping the button passes that number and the typed password to a new password login helper,
 * which reports through the listener given to the constructor. The constructor stores the listener
 * and number before calling init, so both are set by the time a click can occur.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.controller.PasswordLoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;

/**
 * 密码登录
 */
public class PasswordEditView extends ContextRelativeLayout implements View.OnClickListener {

    private String phoneNum;

    private LoginResultListener callback;

    private EditText etPswEdit;
    private Button btnLogin;

    public PasswordEditView(Context context, LoginResultListener mCallback, String phoneNum) {
        super(context);
        this.context = context;
        callback = mCallback;
        this.phoneNum = phoneNum;
        init(context);
    }

    @Override
    protected void init(Context context) {
        inflateView(context);
        bindListeners();
    }

    @Override
    public void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.login_view_login_psw_edit, null);

        etPswEdit = (EditText) view.findViewById(R.id.et_psw_edit_num);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        addView(view);
    }

    @Override
    public void bindListeners() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // A fresh helper is built on every tap, and the password is passed untrimmed with
                // no empty check at this level.
                PasswordLoginHelper helper = new PasswordLoginHelper(callback);
                helper.login(phoneNum, etPswEdit.getText().toString());

                break;
            default:
                break;
        }
    }
}
