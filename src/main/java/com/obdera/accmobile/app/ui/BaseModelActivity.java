package com.obdera.accmobile.app.ui;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public abstract class BaseModelActivity extends BaseActivity {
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
