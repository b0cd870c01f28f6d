/*
 * Base for this module's activities: it answers BaseActivity's factory methods with the module's
 * own title bar, error view and loading view, all built on the activity itself. Its release
 * override does nothing.
 */
package com.telnofen.questionlibray.common;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.telnofen.questionlibray.common.widget.ModelErrorView;
import com.telnofen.questionlibray.common.widget.ModelLoadingView;
import com.telnofen.questionlibray.common.widget.ModelTitleBar;

public abstract class BaseModelActivity extends BaseActivity{

    @Override
    public TitleBar createTitleBar() {
        return new ModelTitleBar(this);
    }

    @Override
    public ErrorView createErrorView() {
        return new ModelErrorView(this);
    }

    @Override
    public LoadingView2 createLoadingView() {
        return new ModelLoadingView(this);
    }

    @Override
    protected void release() {

    }

}
