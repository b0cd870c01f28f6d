/*
 * Tab host built on ActivityGroup. Each tab runs a child activity through the local activity
 * manager under a fixed id ("course", "faq", "msg", "setting") and places that window's decor view
 * into tabContainer, replacing whatever was shown. The course tab is shown on create. The
 * fromSplash extra is kept in a static flag that HomeMainActivity reads and clears. The FAQ tab
 * requires login and otherwise opens the login screen without switching tabs. updateTabIcons
 * restyles the bottom bar so only the selected tab is highlighted, and back presses need a double
 * press, as judged by ClickTimer, to exit.
 */
package com.obdera.zikao.phone.course.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.util.ClickTimer;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.faq.activities.FaqMainWebActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

/**
 * Application main tab activity.
 * 
 * 
 */
public class MainTabActivity extends ActivityGroup implements View.OnClickListener {
	private ClickTimer exitHelper;
	public MainTabActivity activity;
	/**
	 * Static so HomeMainActivity can read and clear it; it is set again from the launching intent
	 * on every create.
	 */
	public static boolean fromSplash = false;
	private LinearLayout tabContainer;
	private TextView courseText;
	private TextView faqText;
	private TextView msgText;
	private TextView settingText;
	AlertDialog exitDialog;
	private DialogInterface.OnClickListener positiveListener = new PositiveDialogListener(this);
	private DialogInterface.OnClickListener negativeListener = new NegativeDialogListener(this);
	private DialogInterface.OnClickListener neutralListener = new NeutralDialogListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);

		readIntentExtras();
		initState();

		bindTabViews();
		showCourseTab();
	}

	private void initState() {
		activity = this;
		exitHelper = new ClickTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void readIntentExtras() {
		fromSplash = getIntent().getBooleanExtra("fromSplash", false);
	}

	private void bindTabViews() {
		tabContainer = (LinearLayout) findViewById(R.id.container);
		courseText = (TextView) findViewById(R.id.courseText);
		courseText.setOnClickListener(this);

		faqText = (TextView) findViewById(R.id.faqText);
		faqText.setOnClickListener(this);

		msgText = (TextView) findViewById(R.id.msgText);
		msgText.setOnClickListener(this);

		settingText = (TextView) findViewById(R.id.settingText);
		settingText.setOnClickListener(this);
	}

	private void showCourseTab() {
		// Clears the container so only one child window is attached at a time.
		tabContainer.removeAllViews();
		Intent intent = new Intent(this, HomeMainActivity.class);

		// Uses the same "course" id as the course tab click, so both paths address the same child
		// entry.
		Window retWindow = getLocalActivityManager().startActivity("course", intent);

		tabContainer.addView(retWindow.getDecorView());
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.courseText) {
			tabContainer.removeAllViews();
			tabContainer.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
			Intent intent = new Intent(this, HomeMainActivity.class);

			Window retWindow = getLocalActivityManager().startActivity("course", intent);

			tabContainer.addView(retWindow.getDecorView());
			updateTabIcons(v.getId());

		} else if (viewId == R.id.faqText) {
			// When not logged in, this opens the login activity and leaves the current tab and
			// icons unchanged.
			if (PageExtra.isLogin()) {
				tabContainer.removeAllViews();
				tabContainer.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
				Intent faqIntent = new Intent(this, FaqMainWebActivity.class);

				Window retWindow = getLocalActivityManager().startActivity("faq", faqIntent);
				tabContainer.addView(retWindow.getDecorView());
				updateTabIcons(v.getId());
			} else {
				startActivity(new Intent(activity, LoginAccountActivity.class));
			}
		} else if (viewId == R.id.msgText) {
			tabContainer.removeAllViews();
			// This tab uses a white background, while the other three use faq_backgrond.
			tabContainer.setBackgroundColor(Color.WHITE);
			Intent meIntent = new Intent(this, PersonalActivity.class);

			Window retWindow = getLocalActivityManager().startActivity("msg", meIntent);

			tabContainer.addView(retWindow.getDecorView());
			updateTabIcons(v.getId());
		} else if (viewId == R.id.settingText) {
			tabContainer.removeAllViews();
			tabContainer.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
			Intent settingIntent = new Intent(this, SettingMainActivity.class);

			Window retWindow = getLocalActivityManager().startActivity("setting", settingIntent);

			tabContainer.addView(retWindow.getDecorView());
			updateTabIcons(v.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are dropped without reaching the superclass. The switch has only a
		// default branch, so every result that carries data is forwarded.
		if (data != null) {
			switch (resultCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void updateTabIcons(int viewId) {
		// 重置按钮背景
		ColorStateList colorStateList = getResources().getColorStateList(R.drawable.bottom_color_selector);
		courseText.setTextColor(colorStateList);
		courseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_selector, 0, 0);
		faqText.setTextColor(colorStateList);
		faqText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faq_selector, 0, 0);
		msgText.setTextColor(colorStateList);
		msgText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_selector, 0, 0);
		settingText.setTextColor(colorStateList);
		settingText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_selector, 0, 0);
		// 选中的按钮
		if (viewId == R.id.courseText) {
			courseText.setTextColor(getResources().getColor(R.color.botton_txt_press));
			courseText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_press, 0, 0);
		} else if (viewId == R.id.faqText) {
			faqText.setTextColor(getResources().getColor(R.color.botton_txt_press));
			faqText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faq_press, 0, 0);
		} else if (viewId == R.id.msgText) {
			msgText.setTextColor(getResources().getColor(R.color.botton_txt_press));
			msgText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);

		} else if (viewId == R.id.settingText) {
			settingText.setTextColor(getResources().getColor(R.color.botton_txt_press));
			settingText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_press, 0, 0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		// Back is consumed by returning true, so the system does not handle it itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			perfromBackPress();
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	private void perfromBackPress() {
		// The first press shows a toast and records the click; a later press that ClickTimer
		// counts as a double click exits the app.
		if (exitHelper.isDoubleClick()) {
			AppUtil.exit(this);
		} else {
			ToastUtil.showToast(activity,
					R.string.click_back_button);
			exitHelper.recordClick();
		}
	}
}
