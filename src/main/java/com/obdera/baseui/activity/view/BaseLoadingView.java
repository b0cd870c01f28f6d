package com.obdera.baseui.activity.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 加载组件基类: the subclass assigns loadingText in initView and sets its text in setLoadText.
 */
public abstract class BaseLoadingView extends LoadingView2 {
	protected TextView loadingText;

	public BaseLoadingView(Context context) {
		super(context);
	}

	public abstract void setLoadText(CharSequence text);

	@Override
	public void setLoadingText(CharSequence text) {
		setLoadText(text);
	}

	@Override
	public TextView getTextView() {
		return loadingText;
	}
}
