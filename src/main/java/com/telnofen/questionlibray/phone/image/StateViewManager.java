/*
 * Creates a loading view and a status view, both hidden, and switches between them; the views are
 * not attached to a layout here.
 */
package com.telnofen.questionlibray.phone.image;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.telnofen.questionlibray.common.view.LoadingView2;
import com.telnofen.questionlibray.common.view.StatusView;

/**
 * <p/>
 * Info: 请加载空的显示
 *
 */

public class StateViewManager {

    /**
     * Set in the constructor, so after construction it is not null; getLoadingView is how callers
     * reach it.
     */
    private LoadingView2 loadingView;                  //请求加载布局

    private StatusView emptyView;                    //ERROR空页面

    public StateViewManager(Context context) {
        loadingView = new LoadingView2(context);
        loadingView.hideView();
        emptyView = new StatusView(context);
        emptyView.hideView();
        // The status container fills its parent and centers its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView.getContainer().setGravity(Gravity.CENTER);
        emptyView.getContainer().setLayoutParams(layoutParams);

    }

    /**
     * Showing the loading view also hides the status view, so the two are never shown together
     * through this call.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();
        }
        if (emptyView != null) emptyView.hideView();
    }

    public void hideLoading() {
        if (loadingView != null)  loadingView.hideView();
    }

    public LoadingView2 getLoadingView() {
        return loadingView;
    }
    public void hideEmpty() {
        if (emptyView != null)   emptyView.hideView();
    }
}
