/*
 * Base activity for the Q&A screens that hold fragments; it plugs the Q&A title bar, loading view
 * and error view into the base activity's factory methods.
 */
package com.telnofen.questionlibray.common;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.telnofen.questionlibray.common.view.StatusView;
import com.telnofen.questionlibray.common.widget.ModelErrorView;
import com.telnofen.questionlibray.common.widget.ModelLoadingView;
import com.telnofen.questionlibray.common.widget.ModelTitleBar;

/**
 * Base of the Q&A screens that hold fragments; its error view is the Q&A status view.
 */
public abstract class BaseModelFragmentActivity extends BaseFragmentActivity {

    protected StatusView statusView;
    /**
     * Each subclass gets its own simple class name as its log tag.
     */
    protected String logTag = getClass().getSimpleName();

    @Override
    public TitleBar createTitleBar() {
        return new ModelTitleBar(this);
    }

    @Override
    public ErrorView createErrorView() {
        // The view is also kept as a StatusView, so subclasses can call setLoading or
        // setNetworkError without a cast; the field stays null until this method runs.
        statusView = new ModelErrorView(this);
        return statusView;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return new ModelLoadingView(this);
    }
}
