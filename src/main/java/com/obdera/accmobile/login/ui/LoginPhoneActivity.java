/*
 * Phone-number login screen that also offers third-party login, hosting a PhoneLoginView and a
 * ThirdPartyLoginView in two containers of its own layout. init reads the scan-to-login flag from
 * the intent and builds both views. setListeners attaches them and hides the account-login link,
 * and updateUI wires the layout's own back button, since createTitleBar supplies no title bar.
 * Results from other activities are forwarded to the third-party view, and both views are released
 * on destroy.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.view.PhoneLoginView;
import com.obdera.accmobile.login.ui.view.ThirdPartyLoginView;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 手机登录界面--第三方登录
 */
public class LoginPhoneActivity extends LoginBaseActivity implements
        View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 手机登录布局
     */
    private RelativeLayout phoneContainer;
    /**
     * 第三方登录布局
     */
    private RelativeLayout platformContainer;
    /**
     * 手机登录视图
     */
    private PhoneLoginView phoneLoginView;
    /**
     * 第三方登录视图
     */
    private ThirdPartyLoginView platformLoginView;
    /**
     * Copied into the base class's scanToLogin in init and passed to the phone view and to
     * LoginAccountActivity, so all three follow the same scan flow.
     */
    private boolean isScan = false;//是否是扫码登录

    /**
     * A null context is ignored and nothing starts. No scanToLogin extra is added here, so init
     * reads the flag as false on this path.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent it = new Intent(context, LoginPhoneActivity.class);
            context.startActivity(it);
        }
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.login_activity_login_phone);

        isScan = getIntent().getBooleanExtra("scanToLogin", false);
        scanToLogin = isScan;

        phoneLoginView = new PhoneLoginView(activity, loginCallback);
        phoneLoginView.setIsScan(isScan);
        platformLoginView = new ThirdPartyLoginView(activity, loginCallback, true);
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void setListeners() {
        phoneContainer = (RelativeLayout) findViewById(R.id.rl_login_phone);
        platformContainer = (RelativeLayout) findViewById(R.id.rl_login_platform);
        backButton = (ImageView) findViewById(R.id.iv_back_btn);

        phoneContainer.addView(phoneLoginView);
        platformContainer.addView(platformLoginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
    }

    @Override
    protected void updateUI() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // 注册入口时按钮显示为注册
        if (loginType == 66698) {
            // Both the view and its button are checked, so if either is missing the button keeps
            // its default label.
            if (phoneLoginView != null && phoneLoginView.getBtnLogin() != null) {
                phoneLoginView.getBtnLogin().setText("注册");
            }
        }
    }

    @Override
    protected void onDestroy() {

        if (phoneLoginView != null) {
            phoneLoginView.release();
        }

        if (platformLoginView != null) {
            platformLoginView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded after super without any filtering by request code, so the third-party view
        // receives every result.
        platformLoginView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public TitleBar createTitleBar() {
        // Returning null leaves the screen with no title bar; the layout's iv_back_btn serves as
        // the back control.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                finishWithResult();
                break;
            case R.id.tv_login_account:
                // Passes the scan flag along so the account login keeps the same flow.
                Intent intent = new Intent(this, LoginAccountActivity.class);
                intent.putExtra("scanToLogin", isScan);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 此登录类型下回到首页
        if (loginType == 12 && keyCode == KeyEvent.KEYCODE_BACK) {

            // For loginType 12 the back key opens MainActivity and closes this
            // screen. The event is consumed.
            activity.startActivity(new Intent(activity, MainActivity.class));

            finish();

            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }
}
