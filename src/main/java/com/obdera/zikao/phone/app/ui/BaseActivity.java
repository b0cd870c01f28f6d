package com.obdera.zikao.phone.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.framework.util.ConfigManager;
import com.obdera.zikao.phone.shopping.task.ShopRequestTask;

import java.util.Properties;

/**
 * The base of this version's download and course selection screens. onCreate runs the screen's
 * steps in this order: its handler, its data (from the Intent), its layout, its views, its
 * listeners; a screen overrides the steps it has, under the names it uses for them (initLayout or
 * initContentView; initViews or findViews; initListeners or setListeners). release() runs when the
 * screen is destroyed.
 */
public abstract class BaseActivity extends Activity {
	protected String tag;
	protected Context context;
	protected Properties properties;
	protected Handler handler;
	protected ShopRequestTask.ShopRequestListener requestCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tag = getClass().getSimpleName();
		properties = ConfigManager.getInstance().getProperties();
		initHandler();
		initData();
		initLayout();
		initContentView();
		initViews();
		findViews();
		initListeners();
		setListeners();
	}

	protected void initHandler() {
	}

	protected void initData() {
	}

	protected void initLayout() {
	}

	protected void initContentView() {
	}

	protected void initViews() {
	}

	protected void findViews() {
	}

	protected void initListeners() {
	}

	protected void setListeners() {
	}

	protected void release() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
		context = null;
	}
}
