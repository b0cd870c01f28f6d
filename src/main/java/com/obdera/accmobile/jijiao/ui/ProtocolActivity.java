/*
 * Displays the bundled continuing-education user agreement from the app's assets in a plain
 * WebView. The title bar's left button, the back key and a swipe-back gesture detected by
 * SwipeDetector each finish the activity with the same exit animation. release cancels any network
 * requests queued under this activity's tag.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;

/**
 * 继教用户隐私协议 用户使用协议
 *
 * <b>程序名称</b> : ProtocolActivity.java
 */
public class ProtocolActivity extends BaseModelActivity {


    private WebView webView;
    @Override
    protected void init() {

        setContentView(R.layout.ji_protocol_layout);


    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // The WebView is looked up and loaded here rather than in findViews, which is empty.
        titleBar.getTitle_text().setText("继续教育用户使用协议");
        titleBar.getRight_button().setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.protocal_web);
        webView.loadUrl("file:///android_asset/jijiao_protocol.html");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);



            }
        });
    }

    @Override
    protected void initExtra() {

    }


    /**
     * Each touch event is checked by SwipeDetector first. A swipe-back gesture is consumed and
     * returns true, so child views never receive it. Any other event goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        if (SwipeDetector.isSwipeBack(event, true)) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is handled here so that it closes the screen with the same animation as the left
        // button rather than the default transition. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S " + " request");
        // Requests added to the application queue with this activity's tag are cancelled, so their
        // responses cannot arrive after the screen has closed.
        BaseApplication.getInstance().cancelRequests(tag);
    }
}
