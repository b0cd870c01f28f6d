package com.obdera.accmobile.faq.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the dialogs that take a theme; the subclass sets its content in onCreate.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
