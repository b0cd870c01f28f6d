package com.telnofen.questionlibray.common.widget;

import android.content.Context;

import com.telnofen.questionlibray.common.view.StatusView;

/**
 * Error view of the Q&A screens.
 */
public class ModelErrorView extends StatusView {

    public ModelErrorView(Context context) {
        super(context);
    }
}
