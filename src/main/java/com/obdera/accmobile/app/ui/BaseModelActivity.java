package com.obdera.accmobile.app.ui;

import android.content.Context;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public abstract class BaseModelActivity extends BaseActivity {
    /** The screen itself, for the subclasses that pass a context. */
    protected Context context = this;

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
        return new com.obdera.accmobile.app.ui.widget.LoadingView2(this);
    }

    @Override
    protected void release() {

    }
}
