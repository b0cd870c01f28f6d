package com.obdera.accmobile.widget.skinloader.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.baseui.activity.view.BaseLoadingView;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * A base screen (see BaseFragmentActivity) whose views follow the skin, with its context, title
 * bar, error and loading views also under the m-names its screens use.
 */
public abstract class SkinBaseFragmentActivity extends BaseFragmentActivity {
	protected Context mContext;
	protected TitleBar mTitleBar;
	protected ErrorView mErrorView;
	protected LoadingView2 mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initBaseView(int layoutId) {
		super.initBaseView(layoutId);
		mTitleBar = titleBar;
		mErrorView = errorView;
		mLoadingView = loadingView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isSkinEnabled()) {
			SkinManager.getInstance().apply(getWindow().getDecorView(), isSkinRefreshEnabled());
		}
	}

	/** The app's title bar, error view and loading view. */
	@Override
	public BaseTitleBar createTitleBar() {
		return new com.obdera.accmobile.app.ui.widget.TitleBar(this);
	}

	@Override
	public BaseErrorView createErrorView() {
		return new com.obdera.accmobile.app.ui.widget.ErrorView(this);
	}

	@Override
	public BaseLoadingView createLoadingView() {
		return new com.obdera.accmobile.app.ui.widget.LoadingView(this);
	}

	/** Nothing to release unless the screen says so. */
	@Override
	protected void release() {
	}

	/** Whether the screen's views follow the skin; they do unless the screen says not. */
	public boolean isSkinEnabled() {
		return true;
	}

	/** Whether the skin is applied to the children of the screen's views too; it is unless the screen says not. */
	public boolean isSkinRefreshEnabled() {
		return true;
	}

	/** Whether the screen closes on a swipe from its left edge; not unless the screen says so. */
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/** Whether the screen's window is translucent; not unless the screen says so. */
	public boolean isTranslucent() {
		return false;
	}
}
