package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.framework.log.Logger;

/**
 * The older screens' base: onCreate reads the screen's data, sets its layout, binds its views,
 * sets their listeners and makes its handler, in that order; onDestroy releases what it holds.
 */
public abstract class BaseActivity extends Activity {

	protected String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentLayout();
		findViews();
		setListeners();
		initHandler();
		Logger.info(tag, "创建");
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
		Logger.info(tag, "销毁");
	}

	/** 初始化数据 */
	protected abstract void initData();

	/** 设置布局 */
	protected abstract void setContentLayout();

	/** 绑定视图 */
	protected abstract void findViews();

	/** 设置监听 */
	protected abstract void setListeners();

	/** 初始化Handler */
	protected abstract void initHandler();

	/** 释放资源 */
	protected abstract void release();
}
