/*
 * Confirms a login from a scanned code and reacts to scan events. The activity registers with
 * EventBus when its content view is set and unregisters in onDestroy. Events tagged CHANGEUI
 * either switch the screen to a refresh hint or close it. The main button's action depends on
 * scanPending: while it is true, the button logs in with the stored name and password or opens
 * account login, and after the refresh hint it opens the scanner instead.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.scan.event.ScanEvent;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ScanLoginConfirmActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private Button loginButton;
    private TextView topContent;
    private TextView blowContent;
    private ImageView centerIcon;
    private Button scanLoginButton;
    private TextView cancelText;
    /**
     * Starts true, and showRefreshHint is the only place that clears it; nothing sets it back.
     */
    private boolean scanPending = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.login_activity_scan_login_confirm_layout);
        // Registered here so events can arrive while the screen exists, and onDestroy removes the
        // registration.
        EventBus.getDefault().register(ScanLoginConfirmActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        topContent = (TextView) findViewById(R.id.tv_top_content);
        blowContent = (TextView) findViewById(R.id.tv_blow_content);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        centerIcon = (ImageView) findViewById(R.id.iv_icon_center);
        scanLoginButton = (Button) findViewById(R.id.scan_login_bt);
        // Both fields look up scan_login_bt, so they hold the same button: clicks go through
        // loginButton and text changes through scanLoginButton.
        loginButton = (Button) findViewById(R.id.scan_login_bt);
        titleBar.getTitle_text().setText("");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        loginButton.setOnClickListener(this);
        // Leaving by the title clears the stored jump action before closing, while the cancel text
        // calls AppUtil.cancelScan instead.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferences.setJumpAction("");
                finish();
            }
        });
        cancelText.setOnClickListener(this);
        cancelText.setClickable(true);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            AppUtil.cancelScan();
            finish();
            break;
        case R.id.scan_login_bt:
            if (scanPending) {
                // If logged in, login runs again through LoginManager with the saved name and
                // password. If not logged in, account login opens with its flag set to true. With
                // no network, only a toast is shown.
                if (AppPreferences.isLogin()) {
                    if (NetworkUtil.isNetworkAvailable(ModelApplication.getAppContext())) {
                        String name = AppPreferences2.getInstance().getUserName();
                        String psw = AppPreferences2.getInstance().getPassword();
                        LoginManager manager = new LoginManager(ScanLoginConfirmActivity.this, null, true);
                        manager.fetchSidAndLogin(name, psw);
                    } else {
                        AppUtil.showToast(ModelApplication.getAppContext(), "");
                    }
                } else {
                    LoginHelper.openAccountLogin(this, true);
                }
            } else {
                // After the refresh hint, the same button starts ScanMainActivity for a new scan.
                Intent intent = new Intent(ScanLoginConfirmActivity.this, ScanMainActivity.class);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    public void showRefreshHint() {
        scanPending = false;
        topContent.setText("");
        // Asks the user to refresh the QR code on the computer and scan again. The cancel text is
        // hidden but still keeps its space.
        blowContent.setText("请在电脑上刷新二维码，重新扫描");
        centerIcon.setBackgroundResource(R.drawable.smdl_icon_ts);
        scanLoginButton.setText("");
        cancelText.setVisibility(View.INVISIBLE);
    }

    @Subscriber(tag = "CHANGEUI")
    public void onEventMainThread(ScanEvent event) {
        // Only the types changeUI and finish act, and any other type on this tag is ignored.
        if ("changeUI".equals(event.getType())) {
            showRefreshHint();
        } else if ("finish".equals(event.getType())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(ScanLoginConfirmActivity.this);
        super.onDestroy();
    }

}
