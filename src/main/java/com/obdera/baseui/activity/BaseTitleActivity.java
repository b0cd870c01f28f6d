/*
 * Extends BaseFragmentActivity by registering with the application's activity stack again after
 * the parent's onCreate and removing itself after the parent's onDestroy. setTitle also copies the
 * title into titleView when one is set.
 */
package com.obdera.baseui.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于本Activity:采用嵌套式加载，标题与内容的样式，分别采用其默认样式标题（可自定义）。内容中<br/>
 * 的布局页面由说明者提供。<br/>
 * 
 */
public abstract class BaseTitleActivity extends BaseFragmentActivity {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
	}

	/** 设置标题 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
	}

}
