package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * 标题栏基类: the type the screens' createTitleBar() returns; subclasses inflate their own layout.
 */
public abstract class BaseTitleBar extends TitleBar {

	public BaseTitleBar(Context context) {
		super(context);
	}
}
