/*
 * Fragment-host counterpart of the translucent base activity. It supplies the app's title bar,
 * error view and loading view, and does the status bar work in init instead of findViews.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public abstract class BaseModelTranslucentFragmentActivity extends BaseFragmentActivity {

	protected boolean translucentEnabled = true;

	@Override
	protected void updateUI() {

	}

	@Override
	protected void release() {

	}

	@Override
	protected void init() {
		// Runs only with translucentEnabled, API 19 or later, and an attached title bar whose
		// parent is a FrameLayout. That parent is padded by the status bar height so the title
		// sits below the translucent bar.
		if (translucentEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (titleBar != null && titleBar.get_view().getParent() != null) {
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				((FrameLayout) titleBar.get_view().getParent()).setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0);
				((FrameLayout) titleBar.get_view().getParent()).setBackgroundColor(getResources().getColor(R.color.common_title_view_background));
			}
		}

	}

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


}
