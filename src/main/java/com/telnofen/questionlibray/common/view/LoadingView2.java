/*
 * Loading view of the Q&A pages that replaces the base view's layout with a centred progress wheel
 * above a "loading" text.
 */
package com.telnofen.questionlibray.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state of a Q&A page: a progress wheel over a line of text.
 */
public class LoadingView2 extends com.obdera.baseui.activity.view.LoadingView2 {

    public LoadingView2(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        LinearLayout layout = new LinearLayout(_context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(_context));
        // This fills the inherited loadingTextView field rather than a local, so the text view can
        // be reached through the base class's field.
        loadingTextView = new TextView(_context);
        loadingTextView.setText("加载中...");
        loadingTextView.setGravity(Gravity.CENTER);
        layout.addView(loadingTextView);
        return layout;
    }
}
