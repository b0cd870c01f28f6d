/*
 * Provides the shared screen frame for the question screens: a title bar plus a content frame
 * holding the subclass's view with the loading and error overlays stacked on it. Subclasses fill
 * the abstract hooks, and the helpers below drive the two overlays and a single progress dialog
 * that the activity owns. On destroy the dialog is dismissed before release runs.
 */
package com.obdera.zikao.phone.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.user.view.BaseView;

/**
 * The base of the question screens: a title bar (back button, title, right button) over the
 * screen's content, with a loading view and an error view laid over the content. onCreate builds
 * the content (createContentView), then runs initData, initViews, initListeners and initContent
 * in that order. The back button calls onBackClick, the right button onRightClick.
 */
public abstract class BaseUIActivity extends Activity implements View.OnClickListener {
	protected Context context;
	protected String tag;
	protected LayoutInflater inflater;
	protected BaseView.TitleBar titleBar;
	private LoadingLayout loadingLayout;
	private LoadErrLayout errLayout;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared with subclasses: context is the activity itself, and tag is the runtime
		// subclass's simple name.
		context = this;
		tag = getClass().getSimpleName();
		inflater = LayoutInflater.from(this);
		BaseView baseView = new BaseView();
		setContentView(baseView.create(this));
		titleBar = baseView.getRootLayout().getTitleBar();
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		FrameLayout frame = baseView.getContentFrame();
		// The content is added first so the loading and error views, added after it, draw on top
		// of it in the FrameLayout.
		frame.addView(createContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadingLayout = new LoadingLayout(this);
		frame.addView(loadingLayout);
		loadingLayout.hide();
		errLayout = new LoadErrLayout(this);
		errLayout.setErrText(R.string.global_generic_server_down);
		frame.addView(errLayout);
		errLayout.setShown(false);
		// createContentView has already run by this point, so the content view cannot rely on
		// anything initData sets up.
		initData();
		initViews();
		initListeners();
		initContent();
	}

	protected abstract View createContentView();

	protected abstract void initData();

	protected void initViews() {
	}

	protected abstract void initListeners();

	protected abstract void initContent();

	protected abstract void release();

	protected void onBackClick() {
		finish();
	}

	protected void onRightClick() {
	}

	@Override
	public void onClick(View v) {
		// Only views whose id is leftButton or rightButton react, and any other view given this
		// activity as its listener is ignored here.
		if (v.getId() == R.id.leftButton) {
			onBackClick();
		} else if (v.getId() == R.id.rightButton) {
			onRightClick();
		}
	}

	protected void showLoading() {
		// The error view is hidden first so the two overlays never show together, but hideLoading
		// leaves the error view as it is.
		errLayout.setShown(false);
		loadingLayout.show();
	}

	protected void hideLoading() {
		loadingLayout.hide();
	}

	protected void showErrorView(boolean show) {
		errLayout.setShown(show);
	}

	protected void setRetryListener(View.OnClickListener listener) {
		errLayout.setRetryClickListener(listener);
	}

	protected void showProgressDialog(String message) {
		// Any earlier dialog is dismissed first so at most one is held and none is left on screen
		// unreferenced.
		dismissProgressDialog();
		progressDialog = DialogUtil.createProgressDialog(this, message);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a second dismiss does nothing and the next show starts fresh.
			progressDialog = null;
		}
	}

	/** Shows the soft keyboard for the edit box when it has the focus. */
	protected void toggleSoftInput(boolean focused, EditText edit) {
		if (focused) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	protected void hideSoftInput() {
		// With nothing focused there is no window token to use, so the keyboard is left alone.
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog goes before super.onDestroy so it is not left attached to a finished
		// activity, and release runs last.
		dismissProgressDialog();
		super.onDestroy();
		release();
	}
}
