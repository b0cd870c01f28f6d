/*
 * Holds one loading view and one empty/error view for a screen and switches between them. Showing
 * loading hides the empty view, and showing empty or an error hides loading. Both views start
 * hidden, and the empty view's content fills its parent and is centered. The retry listener and
 * the whole-view click listener pass through to the empty view, and getters hand out both views.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 管理加载，空页面等组件的显示或隐藏
 */
public class LoadingStateView {
    /**
     * Both views are assigned only in the constructor and never reassigned, so the null checks in
     * the show and hide methods never trip.
     */
    private com.obdera.accmobile.app.ui.widget.LoadingView loadingView;
    private com.obdera.accmobile.app.ui.widget.EmptyView emptyView;
    private Context context;

    public LoadingStateView(Context context) {
        this.context = context;
        loadingView = new com.obdera.accmobile.app.ui.widget.LoadingView(context);
        loadingView.hideView();

        emptyView = new com.obdera.accmobile.app.ui.widget.EmptyView(context);
        emptyView.hideView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.getContentLayout().setGravity(Gravity.CENTER);
        emptyView.getContentLayout().setLayoutParams(params);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();
        }
        if (emptyView != null) {
            emptyView.hideView();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    public com.obdera.accmobile.app.ui.widget.LoadingView getLoadingView() {
        return loadingView;
    }

    public com.obdera.accmobile.app.ui.widget.EmptyView getEmptyView() {
        return emptyView;
    }

    public void showEmpty() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (emptyView != null) {
            // As showError, with no picture, so that it fits a card's area; a button that does nothing is hidden.
            emptyView.setImageVisible(false);
            // When a retry listener exists, the button's visibility is left as it was rather than
            // forced on. The text is not reset either, so a message from an earlier showError
            // still shows.
            if (!emptyView.getRetryView().hasOnClickListeners())
                emptyView.setRetryVisible(false);
            emptyView.showView();
        }
    }

    /**
     * A null or empty error falls back to the default retry message. This forces the text and the
     * button on and the image off.
     */
    public void showError(String error) {
        if (loadingView != null)
            loadingView.hideView();
        if (emptyView != null) {
            if (error == null || error.length() == 0) {
                error = "暂无信息，请点击重试";
            }
            // showText is called each time because showEmpty does not touch the text's visibility.
            emptyView.setErrorText(error);
            emptyView.showText();
            emptyView.setImageVisible(false);
            emptyView.setRetryVisible(true);
            emptyView.showView();
        }
    }

    public void hideEmpty() {
        if (emptyView != null)
            emptyView.hideView();
    }

    public void setRetryListener(View.OnClickListener listener) {
        emptyView.setRetryClickListener(listener);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        // This listener covers the whole empty view, separate from the retry button's listener set
        // through setRetryListener.
        emptyView.get_view().setOnClickListener(listener);
    }
}
