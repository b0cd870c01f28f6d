/*
 * Forgot-password screen that loads the password recovery web page into an X5 web view and keeps
 * all navigation inside it. setListeners installs the WebViewClient and a back button that
 * finishes the screen, and initExtra loads the URL built for RE_BACK_PSW.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.accmobile.login.util.LoginStubsKt;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 忘记密码页面
 */
public class LoginRestPswActivity extends BaseModelActivity {

    private X5ProgressWebView webView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginRestPswActivity.class));
        // Session-end tracking runs right after the start request, on every launch.
        LoginStubsKt.trackSessionEnd();
    }

    @Override
    protected void init() {
        setContentView(R.layout.login_activity_login_resetpsw);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.x5_resetpsw);
        webView.webView.setWebViewClient(webViewClient);


        titleBar.getLeft_button().setVisibility(View.VISIBLE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.setTitle(titleBar.getTitle_text());
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {

        String url = LoginUrlBuilder.getInstance().getUrl(LoginRequestType.RE_BACK_PSW);

        webView.webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means this client handles every URL itself. tel: links go to the
            // system handler through ACTION_VIEW, any URL containing updatePasswordSuccess closes
            // the screen, and all other URLs load in this same view.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if(url.contains("updatePasswordSuccess")) {
                finish();
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    };

}
