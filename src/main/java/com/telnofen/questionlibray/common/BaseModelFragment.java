/*
 * Fragment counterpart of BaseModelActivity: it gives BaseFragment the module's title bar, error
 * view and loading view. Each is built from getContext(), which is null while the fragment is not
 * attached, so these factories are only usable once it is attached.
 */
package com.telnofen.questionlibray.common;

import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.fragment.BaseFragment;
import com.telnofen.questionlibray.common.widget.ModelErrorView;
import com.telnofen.questionlibray.common.widget.ModelLoadingView;
import com.telnofen.questionlibray.common.widget.ModelTitleBar;

/**
 * 组件基类
 */
public abstract class BaseModelFragment extends BaseFragment {


    @Override
    public TitleBar createTitleBar() {
        return new ModelTitleBar(getContext());
    }

    @Override
    public ErrorView createErrorView() {
        return new ModelErrorView(getContext());
    }

    @Override
    public LoadingView2 createLoadingView() {
        return new ModelLoadingView(getContext());
    }

}
