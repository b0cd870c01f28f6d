package com.telnofen.questionlibray.common.widget;

import android.content.Context;

import com.telnofen.questionlibray.common.view.LoadingView2;

/**
 * Loading view of the Q&A screens.
 */
public class ModelLoadingView extends LoadingView2 {

    public ModelLoadingView(Context context) {
        super(context);
    }
}
