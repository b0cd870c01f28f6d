/*
 * Loads the forum address passed under the "columnUrl" argument into an X5 web view and shows no
 * title bar.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.widget.X5ProgressWebView;

/**
 * 论坛页面的webview
 */

public class ForumFragment extends AppBaseFragment {
    /**
     * Stays "" only when there are no arguments; Bundle.getString returns null when the key is
     * missing, so null can reach loadUrl.
     */
    private String columnUrl = "";
    private X5ProgressWebView webView;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_forum_layout);
        loadColumn();
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * 加载论坛大厅url
     */
    private void loadColumn() {
        // The view lookup needs the layout inflated by initLayout in initData2 first.
        webView = (X5ProgressWebView) findView(R.id.webview);
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnUrl = bundle.getString("columnUrl");
        }

        webView.x5WebView.loadUrl(columnUrl);

    }
}
