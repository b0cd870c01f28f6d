/*
 * Base activity that swaps in the app's own title bar, error view and loading view. On KitKat and
 * later it makes the status bar translucent and moves the title bar down so it stays visible.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public abstract class BaseModelTranslucentActivity extends BaseActivity {

	protected boolean translucentEnabled = true;

	@Override
	protected void initExtra() {

	}

	@Override
	protected void release() {

	}

	@Override
	protected void findViews() {
		// Needs translucentEnabled set before findViews runs, a title bar already attached to a
		// parent, and that parent to be a FrameLayout for the casts below. The padding equals the
		// status bar height, and the parent takes the title background color.
		if (translucentEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (titleBar != null && titleBar.get_view().getParent() != null) {
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				((FrameLayout) titleBar.get_view().getParent()).setPadding(0, DensityUtils.getStatusBarHeight(activity), 0, 0);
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
