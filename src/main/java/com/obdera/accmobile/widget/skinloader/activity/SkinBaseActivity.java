package com.obdera.accmobile.widget.skinloader.activity;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * A base screen (see BaseFragmentActivity) whose views follow the skin: the skin is applied to
 * the whole screen each time it comes back.
 */
public abstract class SkinBaseActivity extends BaseFragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		SkinManager.getInstance().apply(getWindow().getDecorView(), true);
	}

	/** The app's title bar, error view and loading view. */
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
		return new com.obdera.accmobile.app.ui.widget.LoadingView(this);
	}

	/*
	 * The other shape of the screens: content (initContentView), then the starting intent's
	 * extras (readIntentExtras) and the data (initData), then the views and listeners.
	 */
	@Override
	protected void setContentView() {
		initContentView();
	}

	protected void initContentView() {
	}

	@Override
	protected void init() {
		readIntentExtras();
		initData();
	}

	protected void readIntentExtras() {
	}

	protected void initData() {
	}

	@Override
	protected void release() {
	}
}
