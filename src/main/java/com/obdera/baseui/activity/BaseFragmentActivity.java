/*
 * Gives FragmentActivity screens the same framed layout, registration and usage timing as
 * BaseActivity, without the config properties or the initExtra hook. onCreate first calls the
 * abstract setContentView(), then sets tag and context, registers with the application's activity
 * stack, and runs init, findViews, setListeners and updateUI. setContentView(int) wraps the
 * subclass layout in the activity_base frame, with hidden error and loading views stacked on the
 * content. The fragment helpers each do nothing for a null fragment; otherwise they build one
 * transaction against base_content or a given container and commit it.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.result.ResultHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.AppManager;
import com.obdera.startup.data.UsageRecorder;

/**
 * 关于本Activity:采用嵌套式加载，标题与内容的样式，分别采用其默认样式标题（可自定义）。内容中<br/>
 * 的布局页面由说明者提供。<br/>
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected String tag = "BaseFragmentActivity";
    /**
     * Self-reference passed to the onResume/onPause calls; it is set to null in onDestroy.
     */
    protected Context context;
    protected TitleBar titleBar;
    protected ErrorView errorView;
    protected LoadingView2 loadingView;
    protected long startTime = 0L;
    /**
     * Both containers are set only by setContentView(int); initBaseView needs them.
     */
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before tag and context are assigned, so code inside it still sees the default tag
        // and a null context.
        setContentView();

        tag = getClass().getName();
        context = this;
        AppManager.init(this);
        ((BaseApplication) getApplication()).getActivityManager().addActivity(this);

        // The hooks run after the layout is set, so findViews can look up views.
        init();
        findViews();
        setListeners();
        updateUI();
    }

    /**
     * 初始化界面成员
     */
    protected abstract void init();

    /**
     * 初始化事件监听器
     */
    protected abstract void setListeners();

    /**
     * 初始化界面组建与视图绑定
     */
    protected abstract void findViews();

    /**
     * 用于更新界面显示的视图
     */
    protected abstract void updateUI();

    /**
     * 设置布局
     */
    protected abstract void setContentView();

    /**
     * 初始化各种bar
     */
    public abstract TitleBar createTitleBar();

    public abstract LoadingView2 createLoadingView();

    public abstract ErrorView createErrorView();

    /**
     * The given layout is inflated into the content area of the activity_base frame instead of
     * becoming the window content.
     */
    @Override
    public void setContentView(int layoutResId) {
        // 外部主框架
        super.setContentView(R.layout.activity_base);

        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        initBaseView(layoutResId);
    }

    /**
     * Add order fixes the drawing order: content, then error, then loading on top. Both extra
     * views start hidden.
     */
    protected void initBaseView(int layoutId) {
        titleBar = createTitleBar();
        errorView = createErrorView();
        loadingView = createLoadingView();

        if (titleBar != null) {
            titleContainer.addView(titleBar.get_view(), new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // A null parent drops the layout root's layout_ attributes, and addView applies the
        // FrameLayout defaults.
        View rootView = getLayoutInflater().inflate(layoutId, null);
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

    /**
     * This class offers hiding only; showing the loading or error view goes through the protected
     * fields.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        com.g.b.b_2.b(context);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        com.g.b.b_2.a(context);
        long recordTime = UsageRecorder.getInstance().getUseTime();
        // Truncated to whole seconds: 1999 ms counts as 1.
        long showTime = (System.currentTimeMillis() - startTime) / 1000;
        UsageRecorder.getInstance().setUseTime(recordTime + showTime);
        Logger.info(tag, "界面显示时长：" + String.valueOf(showTime) + "秒");
    }

    @Override
    public void onBackPressed() {
        // The screen is removed from the stack here, and onDestroy removes it again.
        super.onBackPressed();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
        // Cleared before release(), so release implementations see context as null.
        context = null;
        release();
        Logger.info(tag, "销毁");
    }

    /**
     * 用于在释放不用的视图的强引用
     */
    protected abstract void release();

    /**
     * 动态添加Fragment
     *
     * @param fragment 待添加的Fragment
     */
    protected void addFragment(Fragment fragment) {
        // base_content also holds the inflated layout and the error and loading views. The
        // fragment's view is added after them, so it is drawn above them.
        if (fragment != null) {
            // commit() schedules the transaction instead of running it at once. Committing after
            // the activity has saved its state throws IllegalStateException.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, fragment).commit();
        }
    }

    /**
     * 动态添加Fragment
     *
     * @param fragment 待添加的Fragment
     * @param tag      标记
     */
    protected void addFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            // The tag lets the fragment be found later with findFragmentByTag.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, fragment, tag).commit();
        }
    }

    /**
     * 动态替换Fragment
     *
     * @param fragment 待替换的Fragment
     */
    protected void replace(Fragment fragment) {
        if (fragment != null) {
            // Replace removes the fragments already added to base_content but leaves its plain
            // child views in place.
            getSupportFragmentManager().beginTransaction().replace(R.id.base_content, fragment).commit();
        }
    }

    /**
     * 动态添加Fragment
     *
     * @param fragment      待添加的Fragment
     * @param containViewId 要添加至的布局容器控件
     */
    protected void addFragment(Fragment fragment, int containViewId) {
        if (fragment != null) {
            // containViewId must be a container in the current view hierarchy when the transaction
            // runs.
            getSupportFragmentManager().beginTransaction().add(containViewId, fragment).commit();
        }
    }

    /**
     * 动态添加Fragment
     *
     * @param fragment      待添加的Fragment
     * @param containViewId 要添加至的布局容器控件
     * @param tag           标记
     */
    protected void addFragment(Fragment fragment, int containViewId, String tag) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(containViewId, fragment, tag).commit();
        }
    }

    /**
     * 动态替换Fragment
     *
     * @param fragment      待替换的Fragment
     * @param containViewId 要替换的布局容器控件
     */
    protected void replace(Fragment fragment, int containViewId) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(containViewId, fragment).commit();
        }
    }

    /**
     * 移除Fragment
     *
     * @param fragment 待移除的Fragment
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // Removal is also deferred until the committed transaction runs.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param buoyFragment 待隐藏的Fragment
     */
    protected void hideFragment(Fragment buoyFragment) {
        if (buoyFragment != null) {
            // isVisible is false for a fragment that is hidden or not yet added, so no transaction
            // is committed in those cases.
            if (buoyFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(buoyFragment).commit();
            }
        }
    }

    /**
     * 显示Fragment
     *
     * @param buoyFragment 待显示的Fragment
     */
    protected void showFragment(Fragment buoyFragment) {
        if (buoyFragment != null) {
            // Show is committed only when isVisible reports false.
            if (!buoyFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().show(buoyFragment).commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to ResultHandler, whatever the request code.
        ResultHandler.onActivityResult(requestCode, resultCode, data);
    }

}
