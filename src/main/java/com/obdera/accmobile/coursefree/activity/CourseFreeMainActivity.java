/*
 * Hosts the course-selection centre. init builds a CourseFreeMainFragment with the optional
 * "selectCategoryID" extra, turns off the fragment's own title bar and adds the fragment to the
 * mfx_main container. The activity's ShopTitleBar is shown instead: its back button finishes, its
 * right image opens the cart for logged-in users or the login screen otherwise, and its count
 * badge is refreshed in onResume.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursefree.fragment.CourseFreeMainFragment;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;

/**
 * 说明： 选课中心主页面
 */
public class CourseFreeMainActivity extends BaseModelFragmentActivity {
	private CourseFreeMainFragment courseListFragment;
	private ShopTitleBar titleBar;

	public static void start(Context context) {
		context.startActivity(new Intent(context, CourseFreeMainActivity.class));
	}

	/**
	 * An empty or null ID is left out of the intent, so the fragment receives null, just as it
	 * does through start.
	 */
	public static void startWithCategory(Context context, String selectCategoryID) {
		Intent intent = new Intent(context, CourseFreeMainActivity.class);
		if (StringUtil.isNotEmpty(selectCategoryID)) {
			intent.putExtra("selectCategoryID", selectCategoryID);
		}
		context.startActivity(intent);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.coursefree_mian_activity);
	}

	@Override
	protected void init() {

		courseListFragment = CourseFreeMainFragment.newInstance(getIntent().getStringExtra("selectCategoryID"));
		// Turned off so that only the activity's ShopTitleBar appears above the list.
		courseListFragment.setShowTitleBar(false);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.mfx_main, courseListFragment);
		transaction.commit();
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// titleBar is only set in createTitleBar, and these null checks keep onResume from failing
		// when it is unset or the bar has no count view.
		if (titleBar!=null){
			TextView select_count_text = titleBar.getSelectNum();
			if (select_count_text!=null){
				PersonalNav.bindCountText(select_count_text);
			}

		}
	}

	@Override
	protected void setListeners() {
		if (titleBar != null) {
			titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppPreferences.isLogin()) {
						AppUtil.startShoppingCart(CourseFreeMainActivity.this);
					} else {
						AppUtil.gotoLogin(CourseFreeMainActivity.this);
					}
				}
			});
		}

	}

	@Override
	public TitleBar createTitleBar() {

		titleBar = new ShopTitleBar(this);
		return titleBar;
	}

	@Override
	protected void updateUI() {

		// 覆盖默认的标题，和导航
		baseTitleBar.getTitle_text().setText("选课中心");
		// Both this method and setListeners put a finish listener on a left button. Whichever runs
		// last is the one kept, and both have the same effect.
		baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
