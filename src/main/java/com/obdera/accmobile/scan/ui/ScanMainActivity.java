/*
 * Camera scan screen built on CaptureActivity. It inserts a title bar into the navigation
 * container, lets the user toggle the flashlight and open the help screen, and hands each decoded
 * text to ScanLoadingActivity as the "URI" extra. After a decode it finishes itself half a second
 * later.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.basemodule.scan.camera.ScanLightController;
import com.obdera.basemodule.scan.activity.CaptureActivity;
import com.google.zxing.Result;

public class ScanMainActivity extends CaptureActivity implements View.OnClickListener {
    private LinearLayout navigationBar;
    private TextView helpTextView;
    private TextView lightToggleView;
    /**
     * Tracks the light state only through this screen's own taps, starting off; the button label
     * shows what the next tap will do.
     */
    private boolean lightOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        this.helpTextView = (TextView) findViewById(R.id.scan_help_txt);
        this.navigationBar = (LinearLayout) findViewById(R.id.ll_navigation_bar);
        this.lightToggleView = (TextView) findViewById(R.id.tv_open_light);
        this.lightToggleView.setOnClickListener(this);
        this.helpTextView.setOnClickListener(this);
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar mTitleBar = new TitleBar(this);
        this.navigationBar.addView(mTitleBar.get_view());
        mTitleBar.getTitle_text().setText("扫一扫");
        // 8 is View.GONE, hiding the right button.
        mTitleBar.getRight_button().setVisibility(8);
        mTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanMainActivity.this.finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void handleDecode(Result result, Bitmap bitmap) {
        // A null result is ignored and the scanner stays open; otherwise the raw text is logged
        // and passed on unchanged.
        if (result != null) {
            LogUtil.logError(">>>>ScanMainActivity扫描成功... " + result.getText());
            Intent homeScanIntent = new Intent(this, ScanLoadingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URI", result.getText());
            homeScanIntent.putExtras(bundle);
            startActivity(homeScanIntent);
            // The finish is posted 500 ms later instead of being called at once, after the loading
            // screen has already been started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScanMainActivity.this.finish();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_light:
                // Each tap flips the light. When it is on, the tap turns it off and labels the
                // button to switch on; when it is off, the tap does the reverse.
                if (this.lightOn) {
                    ScanLightController.getInstance().closeLight();
                    this.lightToggleView.setText("开灯");
                    this.lightOn = false;
                    return;
                }
                ScanLightController.getInstance().openLight();
                this.lightToggleView.setText("关灯");
                this.lightOn = true;
                return;
            case R.id.scan_help_txt:
                startActivity(new Intent(this, ScanHelpActivity.class));
                return;
            default:
                return;
        }
    }
}
