/*
 * Hosts a full-screen X5WebView that loads a URL passed in the launch intent, and it has no title
 * bar. start() puts the URL and title into extras, and onCreate reads them back. findViews binds
 * the web view and lets page scripts call close(), and updateUI then loads the URL. Back presses
 * are intercepted, so the activity ends only through the confirmation dialog or the page's script
 * call.
 */
package com.obdera.accmobile.newexam.ui.paperless_practical;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.widget.X5WebView;

public class PaperLessActivity<S> extends BaseModelActivity {

    private String title;
    private String url;
    private X5WebView webView;

    /**
     * Callers pass url and title as extras. The title is stored, but no code here shows it.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PaperLessActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set if the base
        // class runs the hooks below from there.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_paper_less_and_practical);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void findViews() {
        // JavaScript must be enabled for the page to reach the bridge registered as "exam", for
        // example window.exam.close().
        webView = (X5WebView) findViewById(R.id.question_web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        ExamJsBridge jsBridge = new ExamJsBridge();
        webView.addJavascriptInterface(jsBridge, "exam");
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        // findViews must have run first, because loadUrl dereferences webView.
        loadUrl();
    }

    private void loadUrl(){
        // A null or empty URL leaves the web view blank instead of loading anything.
        if(!StringUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果是机考，点击返回弹出提示对话框
            new AlertDialog.Builder(PaperLessActivity.this).setMessage("确认退出机考系统？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            }).setNegativeButton("取消", null).show();
            // Returning true consumes the back press, so the default finish is skipped. Only the
            // dialog's confirm button ends the activity; cancel just dismisses the dialog.
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    class ExamJsBridge {
        /**
         * The annotation is what makes close() callable from page JavaScript, and the call
         * finishes the enclosing activity.
         */
        @JavascriptInterface
        public void close() {
            PaperLessActivity.this.finish();
        }


    }
}
