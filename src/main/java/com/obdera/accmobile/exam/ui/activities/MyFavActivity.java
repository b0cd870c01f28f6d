/*
 * Shows the "my favorites" hub with rows for questions, information and, for one domain only, tax
 * items. The layout is set in init, views are looked up in setListeners and click handlers
 * attached in updateUI, so updateUI needs the fields set by setListeners. Every click first checks
 * sign-in and opens the login screen otherwise.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.baseui.activity.BaseApplication;

public class MyFavActivity extends BaseModelActivity implements View.OnClickListener {

	private RelativeLayout quesLayout;
	private RelativeLayout infoLayout;
	private TextView quesText;
	private TextView infoText;

	private RelativeLayout taxLayout;

	@Override
	protected void init() {
		setContentView(R.layout.exam_my_fav_acitivty);
	}

	@Override
	protected void findViews() {
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBar.getTitle_text().setText("我的收藏");
	}

	@Override
	protected void setListeners() {
		quesText = (TextView) findViewById(R.id.tv_my_ques);
		infoText = (TextView) findViewById(R.id.tv_my_info);
		quesLayout = (RelativeLayout) findViewById(R.id.rl_my_ques);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_my_info);

		taxLayout = (RelativeLayout) findViewById(R.id.rl_mytax_info);
		// The tax row is shown only when the application domain equals this value and is hidden in
		// all other cases.
		if (BaseApplication.domain.equals("@chinaacc.com")) {
			taxLayout.setVisibility(View.VISIBLE);
		} else {
			taxLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateUI() {
		// These fields are assigned in setListeners, which must already have run.
		quesLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		taxLayout.setOnClickListener(this);

		titleBar.getLeft_button().setOnClickListener(this);
	}

	@Override
	protected void initExtra() {
	}

	@Override
	public void onClick(View view) {
		// Every click, back included, first requires a signed-in user; otherwise the login
		// account screen opens.
		if (AppPreferences.isLogin()) {
			Intent intent;
			switch (view.getId()) {
			case R.id.bar_left_btn:
				finish();
				break;
			case R.id.rl_my_ques:
				intent = new Intent(this, ErrorAndFavActivity.class);
				// From 8 opens ErrorAndFavActivity in favorites mode, which fetches its subject
				// list with type 2.
				intent.putExtra("from", 8);
				startActivity(intent);
				break;
			case R.id.rl_my_info:
				startActivity(new Intent(this, InforProtogenesisActivity.class));
				break;
			case R.id.rl_mytax_info:
				intent = new Intent(this, TaxClumeActivity.class);
				// Tells TaxClumeActivity it was opened from the personal tab.
				intent.putExtra("from", "tap_personal");
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			LoginHelper.openLoginAccount(this);
		}

	}

}
