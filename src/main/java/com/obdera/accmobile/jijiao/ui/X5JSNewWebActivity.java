/*
 * Hosts an X5 web page in an abstract activity whose subclasses supply the URL, title, title bar,
 * JavaScript bridge, web settings and image long-press action. onCreate runs in a fixed order: it
 * inflates the layout, asks for the title bar, finds the views, lets the subclass initialise,
 * registers the bridge, wires the title bar, long-press, chrome and web clients, calls
 * initWebSettings, and loads getUrl() last. The back key walks the page history before closing the
 * activity, and onDestroy destroys the web view.
 */
package com.obdera.accmobile.jijiao.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityHelper;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.WebSyncHandler;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.ReadCallback;
import com.obdera.web.widget.X5WebView;
import com.g.b.b_2;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.Properties;

/**
 * Subclasses implement the seven abstract hooks, and onCreate calls each of them once.
 */
public abstract class X5JSNewWebActivity extends Activity {

    /**
     * 浏览器视图
     */
    protected X5WebView webView;
    public BaseWebChromeClient chromeClient;
    public ReadCallback webClient;
    public TitleBar titleBar;// 标题
    /**
     * Must be assigned in initView to reach the page, because the bridge is registered right after
     * initView returns.
     */
    public JsBridge jsInterface;//js对象
    protected Properties config;// 配置属性
    protected ProgressBar progressBar;
    /**
     * Handed to ReadCallback in onCreate.
     */
    protected View loadingView;// 视图中的loading界面
    private FrameLayout titleLayout;// 装载标题的view
    private Context context;
    private String tag = "X5JSWebActivity";
    /**
     * Its current value is passed to the web client by setSyncHandler in onCreate.
     */
    private WebSyncHandler syncDialog;
    /**
     * Sent to SubjectActivity by the title bar's left button when it is not null.
     */
    protected Region region;
    /**
     * Picks the left button's target: true returns to SubjectActivity, false opens the home page.
     */
    protected boolean isSubjectFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = X5JSNewWebActivity.this;
        ActivityHelper.register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.x5web_js_layout);
        // May return null; then no title bar is added and the chrome client gets no title view.
        titleBar = createTitleBar();

        config = ConfigManager.getInstance().getProperties();
        webView = (X5WebView) findViewById(R.id.basex5_web);
        loadingView = findViewById(R.id.x5_shoploading_view);
        // Runs after webView and loadingView are found, so the subclass can use both here.
        initView();
        // If either the bridge object or its name is null, the object is registered under the
        // default name "JavaScriptInterface".
        if (jsInterface != null && getJsInterfaceName() != null) {
            webView.addJavascriptInterface(jsInterface, getJsInterfaceName());
        } else {
            webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
        }

        titleLayout = (FrameLayout) findViewById(R.id.base_web_title);
        progressBar = (ProgressBar) findViewById(R.id.base_web_progressBar);
        // The bar uses a 0–100 scale, so progress values are percentages.
        progressBar.setMax(100);
        if (titleBar != null) {
            titleLayout.addView(titleBar.get_view());
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("ret = =====================" + isSubjectFlow);
                    // In the subject flow this page finishes after starting SubjectActivity; the
                    // home branch leaves this page on the back stack.
                    if (isSubjectFlow) {
                        Intent intent = new Intent(X5JSNewWebActivity.this, SubjectActivity.class);
                        if (region != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("region", region);
                            intent.putExtras(bundle);
                        }
                        X5JSNewWebActivity.this.startActivity(intent);
                        // Called after startActivity so the slide animation applies to this
                        // transition.
                        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                        finish();
                    } else {
                        //跳转到主页
                        Intent intent = new Intent(X5JSNewWebActivity.this, ContinueEduHomeActivity.class);
                        X5JSNewWebActivity.this.startActivity(intent);
                    }
                }
            });
        }
        // 监听长按图片
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only hit types 5 and 8 trigger onImageLongClick.
                int type = webView.getHitTestResult().getType();
                switch (type) {
                    case 5:
                    case 8:
                        onImageLongClick();
                        // Both branches return false, so the long press is never consumed and the
                        // web view's own handling still runs.
                        return false;
                    default:
                        return false;
                }
            }
        });
        chromeClient = new BaseWebChromeClient(this);
        // 设置标题
        chromeClient.setDefaultTitle(getTitleText());
        chromeClient.setProgressBar(progressBar);
        if (titleBar != null) {
            chromeClient.setTitleView(titleBar.getTitle_text());
        }
        webView.setWebChromeClient(chromeClient);
        webClient = new ReadCallback(this, loadingView);
        // Lets the web client close the page through finishPage.
        webClient.setCloseListener(new ReadCallback.CloseListener() {

            @Override
            public void onClose() {
                finishPage();
            }
        });
        webClient.setSyncHandler(syncDialog);
        webView.setWebViewClient(webClient);
        try {
            // Build.VERSION.SDK is a string, so parsing it is wrapped; any exception only prints a
            // trace and acceleration stays unset.
            int sysVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sysVersion >= 11) {
                getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化设置
        initWebSettings();
        // The download listener is set only when getX5WebViewExtension returns non-null.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3,
                                            long l) {
                    // Only the URL is used; the app that handles ACTION_VIEW does the download,
                    // and if none exists the error is printed and ignored.
                    Uri uri = Uri.parse(s);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The load comes last so that every client, setting and bridge is in place first.
        webView.loadUrl(getUrl());
    }

    /**
     * 结束本页面
     */
    private void finishPage() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        b_2.b(this);
    }

    // 监听Back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through web history first; with no history it calls finish and then still
        // passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        b_2.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroys the web view after super.onDestroy so its resources are released with the
            // activity.
            webView.destroy();
        }
        Logger.info(tag, "销毁");
    }

    protected abstract void initView();

    protected abstract String getTitleText();

    protected abstract String getUrl();

    protected abstract String getJsInterfaceName();

    protected abstract void initWebSettings();

    public abstract TitleBar createTitleBar();

    protected abstract void onImageLongClick();

}
