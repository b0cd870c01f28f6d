/*
 * Shows the course selection web page in an embedded web view and reloads it when the event bus
 * asks the select tab to refresh. Registration in initData2 is undone in onDestroy.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.home.config.SaleConfig;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.widget.X5ProgressWebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选课-WebiView
 */

public class SelectCourseFragment extends AppBaseFragment {

    public X5ProgressWebView webView;

    /**
     * 选课页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Registering first lets refresh events reach the fragment; the layout must be inflated
        // before the web view is looked up.
        EventBus.getDefault().register(this);
        initLayout(R.layout.select_course_fragment);
        initWebView();
        loadCoursePage();
    }

    private void loadCoursePage() {
        webView.x5WebView.loadUrl(SaleConfig.saleUrl);
    }

    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.x5_progress_webview);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * 点击首页刷新
     *
     * @param event 发送主页刷新事件
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder event) {
        // refresh_end is posted right after the load starts, not when the page finishes.
        if ("tab_select".equals(event.getValue())) {
            // 重新加载后通知刷新结束
            loadCoursePage();
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
