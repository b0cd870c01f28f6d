/*
 * Stores the context and hands child building to the subclass's initViews from both constructors.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout that builds its children in initViews, called from the constructor.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {
	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
		// This runs before the subclass's field initializers, so initViews must not rely on them.
		initViews(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	protected abstract void initViews(Context context);

	protected int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
