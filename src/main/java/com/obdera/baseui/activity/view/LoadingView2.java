package com.obdera.baseui.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 加载组件: shown over the content frame while a page loads. The subclass inflates the layout in
 * initView and assigns loadingTextView.
 */
public abstract class LoadingView2 {
	protected Context _context;
	protected View _view;
	protected TextView loadingTextView;

	public LoadingView2(Context context) {
		this._context = context;
		this._view = initView();
	}

	public abstract View initView();

	public View get_view() {
		return _view;
	}

	public void showView() {
		if (_view != null) {
			_view.setVisibility(View.VISIBLE);
		}
	}

	public void hideView() {
		if (_view != null) {
			_view.setVisibility(View.GONE);
		}
	}

	public void setLoadingText(CharSequence text) {
		if (loadingTextView != null) {
			loadingTextView.setText(text);
		}
	}

	public TextView getTextView() {
		return loadingTextView;
	}
}
