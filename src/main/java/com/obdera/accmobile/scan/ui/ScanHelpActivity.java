/*
 * Help screen for scanning. It shows a customer hotline line, and its click handler dials that
 * number, opens the system settings, or closes the screen. Dialing is tried only when the SIM
 * reports ready, and a failure there ends in a toast rather than an exception.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

public class ScanHelpActivity extends BaseModelActivity implements View.OnClickListener {
    private TextView callView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_scan_help);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        this.callView = (TextView) findViewById(R.id.callLay);
        this.callView.setText(getHotLineText());
        this.callView.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the click listener set above still
        // receives the tap; 1 is MotionEvent.ACTION_UP.
        this.callView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                }
                return false;
            }
        });
        findViewById(R.id.tv_go_sys_setting).setOnClickListener(this);
        initTitleBar();
    }

    /**
     * Formats the phone number resource into the hotline template; if formatting throws, the bare
     * number is shown instead.
     */
    private String getHotLineText() {
        Resources res = getResources();
        String phone = res.getString(R.string.customer_phone_num1);
        try {
            return String.format(res.getString(R.string.free_hot_line), new Object[]{phone});
        } catch (Exception e) {
            e.printStackTrace();
            return phone;
        }
    }

    private void initTitleBar() {
        this.titleBar.getTitle_text().setText("扫描帮助");
        this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanHelpActivity.this.finish();
            }
        });
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void release() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                return;
            case R.id.tv_go_sys_setting:
                openSystemSettings();
                return;
            case R.id.callLay:
                callCustomerService();
                return;
            default:
                return;
        }
    }

    private void callCustomerService() {
        if (hasSimCard()) {
            try {
                // ACTION_CALL places the call directly. Any exception from starting it, such as a
                // SecurityException when call permission is missing, is caught, and a toast asks
                // the user to dial by hand.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources().getString(R.string.customer_phone_num1))));
                return;
            } catch (Exception e) {
                Toast.makeText(this, "启动自动拨号失败，请您手动拨打电话", 0).show();
                return;
            }
        }
        Toast.makeText(this, "手机SIM卡不可用", 0).show();
    }

    public boolean hasSimCard() {
        boolean simReady = false;
        try {
            // "phone" is Context.TELEPHONY_SERVICE and 5 is TelephonyManager.SIM_STATE_READY;
            // every other state, and any exception, yields false.
            if (5 == ((TelephonyManager) getSystemService("phone")).getSimState()) {
                simReady = true;
            }
            return simReady;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void openSystemSettings() {
        // Settings.ACTION_SETTINGS, the top-level system settings screen.
        startActivity(new Intent("android.settings.SETTINGS"));
    }
}
