package com.obdera.baseui.fragment;

import android.os.Bundle;

import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * A plain page: the subclass builds it in initData and frees it in release (when the view goes);
 * no error or loading view unless it makes them.
 */
public abstract class SimpleBaseFragment extends BaseFragment {

	@Override
	protected void initData2(Bundle savedInstanceState) {
		initData(savedInstanceState);
	}

	protected abstract void initData(Bundle savedInstanceState);

	protected void release() {
	}

	/** Makes the error and loading views (when the page has them) for a root view it set. */
	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	public void onDestroyView() {
		release();
		super.onDestroyView();
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView2 createLoadingView() {
		return null;
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}
}
