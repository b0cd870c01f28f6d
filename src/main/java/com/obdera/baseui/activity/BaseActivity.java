/*
 * Gives screens a common frame and lifecycle. onCreate registers the screen with the application's
 * activity stack, loads the config properties, then calls the subclass hooks in a fixed order:
 * init, findViews, setListeners, updateUI, initExtra. setContentView(int) puts the subclass layout
 * inside a shared frame that has a title area and a content area. It stacks hidden error and
 * loading views over that content, and the show/hide methods switch between them. onResume and
 * onPause add the seconds each screen was visible to UsageRecorder's total, and onDestroy
 * unregisters the screen and calls release.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.result.ResultHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.AppManager;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.data.UsageRecorder;

import java.util.Properties;

/**
 * 关于本Activity:采用嵌套式加载，标题与内容的样式，分别采用其默认样式标题（可自定义）。内容中<br/>
 * 的布局页面由说明者提供。<br/>
 * 
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Replaced with the runtime class name in onCreate, so log lines name the concrete subclass
	 * rather than this base.
	 */
	protected String tag = "BaseActivity";
	/**
	 * Self-reference used as the Context for showToast and the onResume/onPause calls; it is set
	 * to null in onDestroy.
	 */
	protected BaseActivity activity;
	protected TitleBar titleBar;
	protected ErrorView errorView;
	protected LoadingView2 loadingView;
	protected Properties properties;
	/**
	 * Stamped in onResume and read in onPause to measure how long the screen stayed visible.
	 */
	protected long startTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getClass().getName();
		activity = this;
		AppManager.init(this);
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
		// Loaded before init() so every subclass hook can read the properties.
		properties = ConfigManager.getInstance().getProperties();
		// findViews runs after init, so a layout set through setContentView inside init is already
		// in place when views are looked up.
		init();
		findViews();
		setListeners();
		updateUI();
		initExtra();
		Logger.info(tag,"创建");
	}

	/** 初始化界面成员 */
	protected abstract void init();
	protected abstract void release();

	/** 初始化事件监听器 */
	protected abstract void setListeners();

	/** 初始化界面组建与视图绑定 */
	protected abstract void findViews();

	/** 用于更新界面显示的视图 */
	protected abstract void updateUI();

	/** 初始化各种bar */
	public abstract TitleBar createTitleBar();

	public abstract ErrorView createErrorView();

	public abstract LoadingView2 createLoadingView();

    protected abstract void initExtra();

	/**
	 * The given layout does not become the window content directly; the activity_base frame does,
	 * and the layout is inflated into that frame's content area.
	 */
	@Override
	public void setContentView(int layoutResId) {
		// 外部主框架
		super.setContentView(R.layout.activity_base);
		/*
		 * 以下初始化实现标题和内容视图的加载，如果同时显示错误界面或者是进度条界面，初始化顺序应该按照：标题-内容-错误界面-进度条
		 * 的顺序
		 */
		titleContainer = (FrameLayout) findViewById(R.id.base_title);
		// Both containers must be found before initBaseView, which adds children to them.
		contentContainer = (FrameLayout) findViewById(R.id.base_content);
		initBaseView(layoutResId);
	}

	private FrameLayout titleContainer;
	private FrameLayout contentContainer;

	/**
	 * Each create method is called on every layout set. The add order sets the drawing order in
	 * the FrameLayout: content first, then error, then loading, so a shown loading view covers
	 * both of the others.
	 */
	protected void initBaseView(int layoutId) {
		titleBar = createTitleBar();
		errorView = createErrorView();
		loadingView = createLoadingView();

		if (titleBar != null) {
			// Full width, height wrapped to the bar's own content.
			titleContainer.addView(titleBar.get_view(), new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// With a null parent, the layout_ attributes of the layout's root are dropped, and addView
		// gives it the FrameLayout defaults.
		View rootView = getLayoutInflater().inflate(layoutId, null);
		contentContainer.addView(rootView);

		if (errorView != null) {
			// Hidden before being added, so the screen first shows plain content.
			errorView.hideView();
			contentContainer.addView(errorView.get_view());
		}
		if (loadingView != null) {
			loadingView.hideView();
			contentContainer.addView(loadingView.get_view());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "重新显示");
		com.g.b.b_2.b(activity);
		startTime =System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "暂停");
		com.g.b.b_2.a(activity);
		long recordTime= UsageRecorder.getInstance().getUseTime();
		// Whole seconds only: a visit of 2500 ms adds 2, and the remainder is lost on each pause.
		long showTime=(System.currentTimeMillis()-startTime)/1000;
		UsageRecorder.getInstance().setUseTime(recordTime+showTime);
		Logger.info(tag, "界面显示时长："+String.valueOf(showTime)+"秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
		// Cleared before release(), so release implementations see the activity field as null.
		activity = null;
		release();
		Logger.info(tag, "销毁");
	}

	@Override
	public void onBackPressed() {
		// The screen is removed from the stack here, and onDestroy removes it again.
		super.onBackPressed();
		((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
	}

	/**
	 * Showing the loading view hides the error view; showErrorView does the reverse, so at most
	 * one of them is visible through these calls.
	 */
	public void showLoadingView() {
		if (loadingView != null) {
			loadingView.showView();
		}
		if (errorView != null) {
			errorView.hideView();
		}
	}

	/**
	 * The error view keeps whatever state it had.
	 */
	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.hideView();
		}
	}

	public void showErrorView() {
		if (loadingView != null) {
			loadingView.hideView();
		}
		if (errorView != null) {
			errorView.showView();
		}
	}

	public void hideErrorView() {
		if (errorView != null) {
			errorView.hideView();
		}
	}

	/** 弹出文本提示 */
	protected void showToast(String msg) {
		// Uses the activity field, which is null once onDestroy has run.
		ToastUtil.showToast(activity, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to ResultHandler after the platform's handling, whatever the
		// request code.
		super.onActivityResult(requestCode, resultCode, data);
		ResultHandler.onActivityResult(requestCode, resultCode, data);
	}

}
