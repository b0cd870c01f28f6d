package com.obdera.baseui.activity.view;

import android.content.Context;
import android.view.View;

/**
 * 网络加载异常组件: shown over the content frame when a page fails to load. The subclass inflates
 * the layout in initView; the setters below act on its message text and retry button.
 */
public abstract class ErrorView {
	protected Context _context;
	protected View _view;
	private View.OnClickListener retryListener;

	public ErrorView(Context context) {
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

	public void setErrorText(CharSequence text) {
	}

	public void setErrorTextRes(int resId) {
		setErrorText(_context.getString(resId));
	}

	public void setButtonText(CharSequence text) {
	}

	public void setButtonVisible(boolean visible) {
	}

	public void setRetryListener(View.OnClickListener listener) {
		this.retryListener = listener;
	}

	public void showRequestError() {
	}

	public void showNetworkError() {
	}

	public void showErrorView(boolean visible) {
		if (visible) {
			showView();
		} else {
			hideView();
		}
	}

	// The app's error views implement one of two sets of names; each name below leads to the
	// setErrorText / setButtonText / setButtonVisible / setRetryListener / showRequestError /
	// showNetworkError / showErrorView set.

	public void setErrText(CharSequence text) {
		setErrorText(text);
	}

	public void setErrText(int resId) {
		setErrorTextRes(resId);
	}

	public void setRetryText(CharSequence text) {
		setButtonText(text);
	}

	public void setRetryClickListener(View.OnClickListener listener) {
		setRetryListener(listener);
	}

	public void showWnrState() {
		showRequestError();
	}

	public void showWwnState() {
		showNetworkError();
	}

	public void setShown(boolean show) {
		showErrorView(show);
	}

	public void setRetryVisible(boolean visible) {
		setButtonVisible(visible);
	}

	public void showMessage(CharSequence text) {
		setErrorText(text);
	}

	/** 无数据: the no-data message, without the retry button. */
	public void showEmpty() {
		setErrorText("暂无数据");
		setButtonVisible(false);
	}

	/** No-data style hides the retry button. */
	public void setNoDataStyle(boolean noData) {
		setButtonVisible(!noData);
	}

	/** Back to the request-failed state with the retry button. */
	public void resetView() {
		showRequestError();
		setButtonVisible(true);
	}

	/** Shows or hides the error's icon, in the views that have one. */
	public void showErrorIcon(boolean show) {
	}

	/** The request-failed state, shown or hidden. */
	public void showDefaultError(boolean show) {
		showRequestError();
		showErrorView(show);
	}

	protected View.OnClickListener getRetryListener() {
		return retryListener;
	}
}
