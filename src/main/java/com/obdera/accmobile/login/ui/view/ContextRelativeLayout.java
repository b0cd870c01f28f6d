package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Keeps the construction context so subclasses can inflate layouts and launch activities with it.
 */
public class ContextRelativeLayout extends RelativeLayout{
    protected Context context;

    public ContextRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    /** The view's set-up steps, which subclasses fill in: inflate its layout, then bind its listeners. */
    protected void init(Context context) {
    }

    public void inflateView(Context context) {
    }

    public void bindListeners() {
    }

}
