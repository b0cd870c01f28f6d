/*
 * Maps ErrorView's two sets of method names onto one. The subclass implements the short names
 * (setErrText, setRetryText, showWnrState, setShown and the rest), and each long name that
 * ErrorView's own helpers call, such as setErrorText, showRequestError or showErrorView, is routed
 * back to them. So showEmpty, resetView and showDefaultError in ErrorView all end in the
 * subclass's methods.
 */
package com.obdera.baseui.activity.view;

import android.content.Context;
import android.view.View;

/**
 * 异常组件基类: the subclass sets its message text, retry button and error states; the ErrorView
 * setters are routed to them.
 */
public abstract class BaseErrorView extends ErrorView {

	public BaseErrorView(Context context) {
		super(context);
	}

	@Override
	public abstract void setErrText(CharSequence text);

	@Override
	public abstract void setErrText(int resId);

	@Override
	public abstract void setRetryText(CharSequence text);

	@Override
	public abstract void setRetryClickListener(View.OnClickListener listener);

	/** 请求失败 */
	@Override
	public abstract void showWnrState();

	/** 无网络 */
	@Override
	public abstract void showWwnState();

	@Override
	public abstract void setShown(boolean show);

	@Override
	public abstract void setRetryVisible(boolean visible);

	@Override
	public void setErrorText(CharSequence text) {
		setErrText(text);
	}

	@Override
	public void setErrorTextRes(int resId) {
		setErrText(resId);
	}

	@Override
	public void setButtonText(CharSequence text) {
		setRetryText(text);
	}

	@Override
	public void setButtonVisible(boolean visible) {
		setRetryVisible(visible);
	}

	@Override
	public void setRetryListener(View.OnClickListener listener) {
		// Stores the listener in the base first, so getRetryListener returns it, then hands it to
		// the subclass to attach to its button.
		super.setRetryListener(listener);
		setRetryClickListener(listener);
	}

	@Override
	public void showRequestError() {
		showWnrState();
	}

	@Override
	public void showNetworkError() {
		showWwnState();
	}

	@Override
	public void showErrorView(boolean visible) {
		setShown(visible);
	}
}
