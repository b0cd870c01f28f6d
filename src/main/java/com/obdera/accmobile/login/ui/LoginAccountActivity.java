/*
 * Account-and-password login page that also hosts third-party login and links to registration and
 * SMS login. Static helpers start it plain, with a "login" type, or with a scan-to-login flag.
 * init builds the account and third-party views, setListeners places them in their containers, and
 * onDestroy releases them. Login type 12, which KickReceiver sets after a forced logout, changes
 * the back behaviour. Instead of returning to the previous screen, every activity is finished and
 * MainActivity is started.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.view.AccountLoginView;
import com.obdera.accmobile.login.ui.view.ThirdPartyLoginView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 登录页1（账号登录）
 */
public class LoginAccountActivity extends LoginBaseActivity implements View.OnClickListener {

    private RelativeLayout accountContainer;
    private RelativeLayout platformContainer;

    private AccountLoginView accountLoginView;
    private ThirdPartyLoginView platformLoginView;

    private ImageView backButton;

    /**
     * Opens the login page.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginAccountActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the login page with the given login type.
     */
    public static void startWithLoginType(Context context, int loginType) {
        // The type is read by LoginBaseActivity.findViews into loginType, which decides the back
        // behaviour and the result code.
        if (context != null) {
            Intent intent = new Intent(context, LoginAccountActivity.class);
            intent.putExtra("login", loginType);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the login page for scan-to-login.
     */
    public static void startForScan(Context context, boolean scanToLogin) {
        // The flag is read in init into scanToLogin, which makes the base login callback call
        // AppUtil.webLogin after a successful login.
        if (context != null) {
            Intent intent = new Intent(context, LoginAccountActivity.class);
            intent.putExtra("scanToLogin", scanToLogin);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Read right after super.init, so the flag is set before either login view is built.
        scanToLogin = getIntent().getBooleanExtra("scanToLogin", false);
        setContentView(R.layout.login_activity_login_phone);
        accountLoginView = new AccountLoginView(activity, loginCallback);
        platformLoginView = new ThirdPartyLoginView(activity, loginCallback,true);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        super.findViews();

    }

    @Override
    protected void setListeners() {

        // These containers come from the shared phone-login layout. The views built in init are
        // attached here, so init must have run first.
        accountContainer = findViewById(R.id.rl_login_phone);
        platformContainer = findViewById(R.id.rl_login_platform);
        backButton = findViewById(R.id.iv_back_btn);

        accountContainer.addView(accountLoginView);
        platformContainer.addView(platformLoginView);

        ((TextView) findViewById(R.id.tv_login_service)).setText("短信快速登录");
        ((TextView) findViewById(R.id.tv_login_service)).setTextColor(Color.parseColor("#222222"));

        // The registration entry is made visible here and opens the register flow through onClick.
        findViewById(R.id.tv_register).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(this);
        // The account view's service text, relabelled above as SMS quick login, opens phone login
        // when tapped.
        accountLoginView.getTvLoginService().setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (accountLoginView != null) {
            accountLoginView.unregisterBus();
        }
        if (platformLoginView != null) {
            platformLoginView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                // Type 12 means the user was forced offline, so back clears the stack and lands on
                // MainActivity rather than the previous screen.
                if (loginType == 12) {
                    ((BaseApplication) getApplication()).getActivityManager().finishAll();
                    activity.startActivity(new Intent(activity,MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_register:
                LoginHelper.openRegister(this);
                break;
            case R.id.tv_login_service://短信登录
                LoginHelper.openPhoneLogin(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here and consumed, so the base onKeyDown, which would call finishWithResult,
        // does not run for type 12.
        if (loginType == 12 && keyCode == KeyEvent.KEYCODE_BACK) {
            ((BaseApplication) getApplication()).getActivityManager().finishAll();
            activity.startActivity(new Intent(activity,MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code except 11101 is forwarded so the third-party login view can finish
        // its flow.
        if (requestCode != 11101) {
            platformLoginView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
