/*
 * Shows a web page whose address arrives as the "url" extra inside the JavaScript-enabled X5 web
 * container, and lays a floating consult button over it that opens the chat page. startWebPage
 * launches it. onSetView reads the URL and adds the button, and webUrl hands that URL back to the
 * base class, so onSetView has to run before the page is loaded. The title bar's left button steps
 * back through the web history before closing, while its close button finishes at once.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class CoureFreeWebActivity extends X5JSWebActivity {

    private String url;

    /**
     * Does nothing when url is null or empty, so the activity never opens without a page to load.
     */
    public static void startWebPage(Context context, String url) {

        if (StringUtil.isNotEmpty(url)) {
            Intent intent = new Intent(context, CoureFreeWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

    }

    @Override
    protected void setJSFunction() {
        // Installs a JsBridge on webView with no overrides of its own.
        jsBridge=new JsBridge(webView) {
        };
    }


    @Override
    public TitleBar createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CoureFreeWebActivity.this.finish();

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackOrFinish();

            }
        });
        return titleBar;
    }

    @Override
    protected void onSetView() {
        url = getIntent().getStringExtra("url");

        // Floating consult button in the bottom-left corner of the page
        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 70 dp is converted to pixels to lift the button above the bottom edge. The button is
        // added to webView's parent, which must be a RelativeLayout for the cast and these layout
        // rules to work.
        lp.bottomMargin = DensityUtils.dip2px(70);
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.mfx_zixun_selecter);
        ((RelativeLayout) webView.getParent()).addView(iv);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoureFreeWebActivity.this, ChatWebActivity.class);
                intent.putExtra("from", "form_coursefree");
                startActivity(intent);
            }
        });

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }


    /**
     * Example: after following two links inside the page, the first two presses go back one page
     * each and the third press closes the activity.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
