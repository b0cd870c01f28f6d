package com.obdera.accmobile.faq.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the dialogs that take a theme: on creation the subclass sets its content (initLayout),
 * then its window (initWindow), then binds its views (initView).
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initWindow();
        initView();
    }

    public void initLayout() {
    }

    public void initWindow() {
    }

    public void initView() {
    }
}
