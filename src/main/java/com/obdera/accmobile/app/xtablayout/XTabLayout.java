package com.obdera.accmobile.app.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab row of the course page, joined to its view pager (setupWithViewPager).
 */
public class XTabLayout extends TabLayout {

	public XTabLayout(Context context) {
		super(context);
	}

	public XTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
