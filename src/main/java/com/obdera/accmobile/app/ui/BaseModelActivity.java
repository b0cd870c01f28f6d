package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.os.Bundle;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public abstract class BaseModelActivity extends BaseActivity {
    /** The screen, and its error view, under the other names the screens use. */
    protected Context context;
    protected Context activityContext;
    protected ErrorView statusView;
    protected ErrorView emptyStateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        activityContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBaseView(int layoutId) {
        super.initBaseView(layoutId);
        statusView = errorView;
        emptyStateHelper = errorView;
    }

    /** Shows the content: the loading and error views hide. */
    public void showContentView() {
        hideLoadingView();
        hideErrorView();
    }

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBar(this);
    }

    @Override
    public ErrorView createErrorView() {
        return new com.obdera.accmobile.app.ui.widget.ErrorView(this);
    }

    @Override
    public LoadingView2 createLoadingView() {
        return new com.obdera.accmobile.app.ui.widget.LoadingView(this);
    }

    @Override
    protected void release() {

    }

    /*
     * The other shape of the app's screens: content and data first (initContentView, initData), then
     * the views and listeners, then the load (loadData).
     */
    @Override
    protected void init() {
        readIntentExtras();
        initContentView();
        initData();
    }

    /** Reads what the starting intent carries, before anything else. */
    protected void readIntentExtras() {
    }

    protected void initContentView() {
    }

    protected void initData() {
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
        loadData();
    }

    protected void loadData() {
    }
}
