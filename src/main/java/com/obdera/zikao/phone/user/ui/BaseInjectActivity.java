package com.obdera.zikao.phone.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdera.zikao.phone.user.view.BaseView;

/**
 * Screen whose views come from a BaseView: builds the view, then initData, bindListeners and
 * loadData in that order.
 */
public abstract class BaseInjectActivity extends Activity implements View.OnClickListener {
	protected Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(createView().create(this));
		initData();
		bindListeners();
		loadData();
	}

	protected abstract BaseView createView();

	protected abstract void initData();

	protected abstract void bindListeners();

	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
