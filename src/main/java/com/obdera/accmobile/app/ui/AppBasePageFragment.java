/*
 * Does for paged fragments what AppBaseFragment does for plain ones: each of the three overridden
 * factory methods returns a new app-styled title bar, error view or loading view on the fragment's
 * context.
 */
package com.obdera.accmobile.app.ui;

import com.obdera.accmobile.app.ui.widget.AppErrorView;
import com.obdera.accmobile.app.ui.widget.AppLoadingView;
import com.obdera.accmobile.app.ui.widget.AppTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.fragment.BasePageFragment;

/**
 * 需要展示给用户看的页面的父类
 * 
 */
public abstract class AppBasePageFragment extends BasePageFragment {

	@Override
	public TitleBar createTitleBar() {
		return new AppTitleBar(getContext());
	}

	@Override
	public ErrorView createErrorView() {
		return new AppErrorView(getContext());
	}

	@Override
	public LoadingView2 createLoadingView() {
		return new AppLoadingView(getContext());
	}
}
