package com.obdera.baseui.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 分页界面基类 (a tab page): the subclass builds its content in initView, loads its data the first
 * time the page is shown (loadData), and frees it when the view goes (release). Beside
 * the error view it has an empty state (emptyView, another error view).
 */
public abstract class BasePageFragment extends BaseFragment {
	protected ErrorView emptyView;
	/** The error view under the name some pages use. */
	protected ErrorView stateView;
	private boolean contentCreated;
	private boolean dataLoaded;

	@Override
	protected void initData2(Bundle savedInstanceState) {
		emptyView = createErrorView();
		if (emptyView != null) {
			emptyView.hideView();
		}
		initView(savedInstanceState);
		contentCreated = true;
	}

	/** A page shown at once loads when its view is there (pages read it through getView()). */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getUserVisibleHint()) {
			loadOnce();
		}
	}

	/** The page's views and data; initData and onInitView are still overridden by files under other work this session. */
	protected void initView(Bundle savedInstanceState) {
		initData(savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {
		onInitView(savedInstanceState);
	}

	protected void onInitView(Bundle savedInstanceState) {
	}

	/** Called the first time the page is on view. */
	protected void loadData() {
	}

	protected void onVisible() {
	}

	protected void onInvisible() {
	}

	protected void release() {
	}

	/** The page's own title bar: none (null) unless a page hands one; a tab page sits under its host's bar. */
	public TitleBar getTitleBar() {
		return null;
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public com.obdera.baseui.activity.view.LoadingView2 createLoadingView() {
		return null;
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	private void loadOnce() {
		if (!dataLoaded) {
			dataLoaded = true;
			loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!contentCreated) {
			return;
		}
		if (isVisibleToUser) {
			loadOnce();
			onVisible();
		} else {
			onInvisible();
		}
	}

	@Override
	public void onDestroyView() {
		release();
		contentCreated = false;
		dataLoaded = false;
		super.onDestroyView();
	}

	@Override
	protected void initBaseView(int layoutId) {
		super.initBaseView(layoutId);
		stateView = errorView;
		if (titleBar != null && getTitleBar() == null) {
			titleBar.hideView();
		}
	}

	/** Builds the page in the base frame (see initLayout). */
	public void setContentLayout(int layoutResId) {
		initLayout(layoutResId);
	}

	public android.content.Context getHostContext() {
		return getActivity();
	}

	public void hideLoading() {
		hideLoadingView();
	}

	public void hideEmptyState() {
		if (emptyView != null) {
			emptyView.hideView();
		}
	}

	public void showLoading() {
		showLoadingView();
	}

	/** Shows the empty state over the content (the loading and error views hide). */
	public void showEmptyState() {
		hideLoadingView();
		hideErrorView();
		if (emptyView != null) {
			if (emptyView.get_view().getParent() == null && findView(com.obdera.baseui.R.id.base_content) instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) findView(com.obdera.baseui.R.id.base_content)).addView(emptyView.get_view());
			}
			emptyView.showView();
		}
	}

}
