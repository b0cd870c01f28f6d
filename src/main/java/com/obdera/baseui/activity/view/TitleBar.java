package com.obdera.baseui.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 标题栏: the subclass inflates its layout in initView and assigns the back button, the title text
 * and the right button. The base screens put get_view() into their title frame.
 */
public abstract class TitleBar {
	public static final int VISIBLE = View.VISIBLE;
	public static final int INVISIBLE = View.INVISIBLE;
	public static final int GONE = View.GONE;
	private static final int TITLE_HEIGHT_DP = 48;

	protected Context _context;
	protected View _view;
	protected Button left_button;
	protected Button right_button;
	protected TextView title_text;

	public TitleBar(Context context) {
		this._context = context;
		this._view = initView();
		// The title layouts are 48dp tall, but inflated without a parent they lose that height and
		// would fill the whole screen, leaving the content none.
		if (_view != null && _view.getLayoutParams() == null) {
			_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (TITLE_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f)));
		}
	}

	/** 创建标题栏视图 */
	public abstract View initView();

	public View get_view() {
		return _view;
	}

	public Button getLeft_button() {
		return left_button;
	}

	public Button getRight_button() {
		return right_button;
	}

	public TextView getTitle_text() {
		return title_text;
	}

	public Button getBackView() {
		return left_button;
	}

	public void setTitle(CharSequence title) {
		if (title_text != null) {
			title_text.setText(title);
		}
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
}
