package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 界面基类: the app's title bar, error view and loading view around the screen's layout. The
 * created title bar stays in baseTitleBar (screens keep their own typed titleBar field); its back
 * button closes the screen unless the screen sets its own listener.
 */
public abstract class BaseModelFragmentActivity extends BaseFragmentActivity {
    protected TitleBar baseTitleBar;
    /** The error view the screen shows for a failed request or no network (the one createErrorView makes). */
    protected com.obdera.accmobile.app.ui.widget.ErrorView statusView;
    /** The screen and its log tag, under the names the screens use. */
    protected Context mContext;
    protected String mTag;
    /** The error view and the title bar, under the other names the screens use. */
    protected ErrorView emptyView;
    protected TitleBar titleBarView;
    protected TitleBar headerTitleBar;
    protected TitleBar titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mTag = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBaseView(int layoutId) {
        super.initBaseView(layoutId);
        baseTitleBar = titleBar;
        titleBarView = titleBar;
        headerTitleBar = titleBar;
        titleView = titleBar;
        emptyView = errorView;
        if (baseTitleBar != null && baseTitleBar.getLeft_button() != null) {
            baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBar(this);
    }

    @Override
    public ErrorView createErrorView() {
        statusView = new com.obdera.accmobile.app.ui.widget.ErrorView(this);
        return statusView;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return new com.obdera.accmobile.app.ui.widget.LoadingView(this);
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void release() {
    }
}
