/*
 * Supplies the base loading view's content: initView inflates phone_loading_view, keeps its text
 * view as loadingText for setLoadText, and starts LoadingAnimator on the circle image, so the
 * animation begins as soon as the view is built.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.baseui.activity.view.BaseLoadingView;

/**
 * 加载组件
 * 
 */
public class LoadingView extends BaseLoadingView {
	private ImageView refreshCircle;

	public LoadingView(Context context) {
		super(context);
	}

	@Override
	public void setLoadText(CharSequence text) {
		// Writes to the loadingText that initView assigns, so initView must have run first.
		this.loadingText.setText(text);
	}

	@Override
	public View initView() {
		View view = View.inflate(this._context, R.layout.phone_loading_view, null);
		this.loadingText = (TextView) view.findViewById(R.id.phone_loading_textview);
		this.refreshCircle = (ImageView) view
				.findViewById(R.id.iv_refresh_circle);
		// Started here, when the view is inflated, rather than when it is shown.
		LoadingAnimator.startLoadingAnimation(this._context,this.refreshCircle);
		return view;
	}

	public View getView() {
		return get_view();
	}

}
