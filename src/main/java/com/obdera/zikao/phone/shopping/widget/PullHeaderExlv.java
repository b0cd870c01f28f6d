package com.obdera.zikao.phone.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListView;

/** An expandable list with an optional header view, played an animation when the list is pulled past its top. */
public class PullHeaderExlv extends ExpandableListView {
	private View header;
	private Animation headerAnim;

	public PullHeaderExlv(Context context) {
		super(context);
	}

	public PullHeaderExlv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the header view; null leaves the list without one. */
	public void setHeader(View header) {
		if (this.header != null) {
			removeHeaderView(this.header);
		}
		this.header = header;
		if (header != null) {
			addHeaderView(header);
		}
	}

	public void setHeaderAnim(Animation animation) {
		this.headerAnim = animation;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (isTouchEvent && deltaY < 0 && header != null && headerAnim != null) {
			header.startAnimation(headerAnim);
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}
}
