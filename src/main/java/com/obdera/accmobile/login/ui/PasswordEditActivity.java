/*
 * Sets a new password after the phone verification step of password recovery. launch passes the
 * phone number and init reads it back. setListeners hosts a PasswordEditView built with the base
 * class's callback and that number, and the title bar's back button simply finishes.
 */
package com.obdera.accmobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.ui.view.PasswordEditView;

/**
 * 忘记密码--手机验证码---设置新密码
 */

public class PasswordEditActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * 容器
     */
    private RelativeLayout container;

    /**
     * 手机号码
     */
    private String mobile;

    public static void launch(Context context, String phone) {
        Intent it = new Intent(context, PasswordEditActivity.class);
        it.putExtra("mobile", phone);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    protected void init() {

        setContentView(R.layout.login_activity_login_psw_edit);

        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        container = (RelativeLayout)findViewById(R.id.rl_login);

        titleBar.getTitle_text().setText("设置密码");
        // The view is created only after init has read mobile, so it receives the number that was
        // passed to launch.
        PasswordEditView passwordEditView = new PasswordEditView(this, loginCallback, mobile);
        container.addView(passwordEditView);
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
