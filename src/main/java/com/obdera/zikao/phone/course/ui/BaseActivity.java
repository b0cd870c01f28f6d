package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of this version's web page screen: onCreate reads the screen's data (from the Intent),
 * sets its layout, finds its views, binds its listeners, then runs onInitData and loadData.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setLayout();
		initViews();
		bindListeners();
		onInitData();
		loadData();
	}

	protected abstract void setLayout();

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void bindListeners();

	protected abstract void onInitData();

	protected abstract void loadData();
}
