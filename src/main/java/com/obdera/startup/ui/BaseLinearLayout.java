/*
 * Both constructors go through init, so every subclass has its orientation set before its initView
 * hook runs.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout that builds its children in initView, called from the constructor.
 */
public abstract class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		setOrientation(VERTICAL);
		initView(context);
	}

	protected void initView(Context context) {
	}

	public int dpToPx(float dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 gives
		// 4.5, plus 0.5 is 5.0, so 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
