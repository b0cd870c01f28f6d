/*
 * Base fragment that builds its view through initData2 instead of an overridable onCreateView.
 * onCreateView stores the inflater and container, then calls initData2, where a subclass sets the
 * root with initLayout (the framed title/content layout) or setRootView. The fragment shows that
 * root, or the superclass default when none was set. Error and loading views are either stacked
 * into the frame by initBaseView or added to the root on their first show through
 * attachErrorView/attachLoadingView. onDestroyView drops the root, so the next view creation runs
 * initData2 again.
 */
package com.obdera.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.ToastUtil;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
	protected String tag = "BaseFragment";
	private View rootView;
	/**
	 * The application context stays usable after the fragment detaches; showToast uses it.
	 */
	private Context appContext;
	private ViewGroup container;
	protected LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		// initData2 must set rootView; otherwise the superclass default view is returned.
		initData2(savedInstanceState);
		return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a recreated view is built afresh by initData2 rather than reusing a detached
		// one.
		rootView = null;
		container = null;
		inflater = null;
	}
	
	protected abstract void initData2(Bundle savedInstanceState);
	
	public Context getAppContext() {
		return appContext;
	}
	private FrameLayout titleContainer;
	private FrameLayout contentContainer;
	
	public void initLayout(int layoutResId) {
		// The container supplies layout params, but attachToRoot false leaves the adding to the
		// fragment framework.
		rootView = inflater.inflate(R.layout.activity_base, container, false);
		// findView works here because rootView was set on the line before.
		titleContainer = (FrameLayout) findView(R.id.base_title);
		contentContainer = (FrameLayout) findView(R.id.base_content);
		
		initBaseView(layoutResId);
	}
	
	/**
	 * Loading is added last, so it is drawn over the error view, which is drawn over the content.
	 */
	protected void initBaseView(int layoutId) {
		titleBar = createTitleBar();
		errorView = createErrorView();
		loadingView = createLoadingView();
		
		if (titleBar != null) {
			titleContainer.addView(titleBar.get_view(), new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// This local shadows the rootView field and is inflated with no parent, so its root
		// layout_ attributes are dropped.
		View rootView = inflater.inflate(layoutId, null);
		contentContainer.addView(rootView);
		
		if (errorView != null) {
			errorView.hideView();
			contentContainer.addView(errorView.get_view());
		}
		if (loadingView != null) {
			loadingView.hideView();
			contentContainer.addView(loadingView.get_view());
		}
	}

	/** 设置当前根视图，并初始化错误界面与加载界面 */
	public void setRootView(View rootView) {
		// On this path no title bar is created, and the error and loading views stay detached
		// until their first show.
		this.rootView = rootView;
		initViews();
	}

	public View getRootView() {
		return rootView;
	}

	/** 在响应的布局文件中查找相应id,返回当前view */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// Returns null without a root; the unchecked cast means a wrong type fails with
		// ClassCastException where the caller assigns it.
		return rootView != null ? (T) rootView.findViewById(id) : null;
	}

	protected TitleBar titleBar;
	protected ErrorView errorView;
	protected LoadingView2 loadingView;

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the private child fragment manager field through reflection. If the field
			// does not exist, the exception is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 初始化各种bar */
	public abstract ErrorView createErrorView();

	public abstract LoadingView2 createLoadingView();

	public abstract TitleBar createTitleBar();
	
	public void showLoadingView() {
		// Attached first, so the view is in the tree before it is shown.
		attachLoadingView();
		if (loadingView != null) {
			loadingView.showView();
		}
		if (errorView != null) {
			errorView.hideView();
		}
	}

	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.hideView();
		}
	}

	public void showErrorView() {
		attachErrorView();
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

	/** Shows the content: the loading and error views hide. */
	public void showContentView() {
		// Hides both overlays, so the content underneath shows.
		hideLoadingView();
		hideErrorView();
	}

	/** 弹出文本提示 */
	protected void showToast(String msg) {
		ToastUtil.showToast(appContext, msg);
	}

	// Package access: screens of the other version keep a private initViews of their own;
	// SimpleBaseFragment opens it to its screens.
	void initViews() {
		errorView = createErrorView();
		loadingView = createLoadingView();
		if (errorView != null) {
			errorView.hideView();
		}
		if (loadingView != null) {
			loadingView.hideView();
		}
	}

	protected void attachErrorView() {
		// Requires a ViewGroup root. The view is added only while it has
		// no parent, so repeated calls add it once.
		if (errorView != null && errorView.get_view().getParent() == null) {
			((ViewGroup) getRootView()).addView(errorView.get_view());
		}
	}

	/**
	 * Same rule as attachErrorView; when both are attached, the later one is drawn on top.
	 */
	protected void attachLoadingView() {
		if (loadingView != null && loadingView.get_view().getParent() == null) {
			((ViewGroup) getRootView()).addView(loadingView.get_view());
		}
	}
}
