/*
 * Shows a web page in the X5 web view base class, taking the address and title from the
 * commwebview_url and commwebview_title extras. The title bar's left button and the back key step
 * back through page history and close the page only when none is left. The close button finishes
 * at once and is hidden when is_visible is false. When the title is 奖学金, webUrl adds scholarship
 * request parameters to the address before returning it.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class HomeCommonWebActivity extends X5JSWebActivity {
    public static final String TAG = HomeCommonWebActivity.class.getSimpleName();
    /**
     * title is filled only by setTitle, so it is null in anything that runs before that method.
     */
    private String title, url;
    private Boolean isVisible = true;
    private  WebTitleBar titleBar;

    @Override
    protected void setJSFunction() {
        // An empty JsBridge subclass bound to the web view; it adds no methods of its own.
        jsBridge = new JsBridge(webView) {
        };
    }

    @Override
    public TitleBar createTitleBar() {
        // Kept in a field so onSetView can reach closeButton and the other WebTitleBar members.
        titleBar = new WebTitleBar(this);
        return titleBar;
    }

    @Override
    protected void onSetView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("commwebview_url");
        isVisible = intent.getBooleanExtra("is_visible", true);
        LogUtil.logError(">>>>mUrl =" + url);
        LogUtil.logError(">>>>mTitle =" + title);
        if (isVisible) {
            titleBar.closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the bar.
            titleBar.closeButton.setVisibility(View.INVISIBLE);
        }

        titleBar.setTitle(title);
        titleBar.hideRightButton();
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected String setTitle() {
        title = getIntent().getStringExtra("commwebview_title");
        return title;
    }

    @Override
    protected String webUrl() {

        // The title is the only switch for the scholarship page; any other title, or none, returns
        // url unchanged.
        if (title != null && title.equals("奖学金")) {
            return buildScholarshipUrl();
        }

        return url;
    }

    @Override
    protected String jsFunction() {
        // Returned to the base class as the JavaScript interface name.
        return "JavaScriptInterface";
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden before the base class tears the page down.
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes back in page history first and closes only when there is none left. The key is
            // consumed here and not passed to super.onKeyDown.
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 生成奖学金页面地址
     *
     * @return 拼接参数后的地址
     */
    private String buildScholarshipUrl() {
        // Appends the GET_SCHOLAR_SHIP parameters from FaqRequestBuilder to url and stores the
        // result back in url, so the field holds the full address afterwards.
        url = StringUtil.buildUrl(
                url,
                FaqRequestBuilder.getInstance().buildParams(
                        FaqRequestType.GET_SCHOLAR_SHIP));
        return url;
    }
}
