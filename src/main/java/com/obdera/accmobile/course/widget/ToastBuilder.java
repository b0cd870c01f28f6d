/*
 * Fluent builder that stores an icon resource, text and top margin, then builds a centered Toast
 * whose custom view comes from ViewInjector.createView. show picks the duration from isLong.
 * Nothing in this class changes isLong from 0, and 0 is not Toast.LENGTH_LONG, so the short toast
 * is the one shown by this code.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.framework.log.Logger;

public class ToastBuilder extends ViewInjector {
    protected int iconRes = 0;
    protected CharSequence text;
    protected int marginTop = 0;
    protected int padding = 0;
    protected int gravity = Gravity.CENTER;
    private String tag = "ToastManager";
    private int isLong = 0;
    protected Context toastContext;

    public ToastBuilder(Context context) {
        toastContext = context;
    }

    public ToastBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    /**
     * A NullPointerException thrown while building or showing the toast is logged under the tag
     * and printed. The caller then continues with no toast shown.
     */
    public void show() {
        try {
            if (isLong != Toast.LENGTH_LONG) {
                makeShortToast().show();
            } else {
                makeLongToast().show();
            }
        } catch (NullPointerException e) {
            Logger.error(tag, e.toString());
            e.printStackTrace();
        }
    }

    public Toast makeShortToast() {
        Toast toast = new Toast(toastContext);
        {
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            // setView gets whatever createView returns. That is null when the runtime class
            // carries no ContentView annotation.
            toast.setView(createView(toastContext));
        }
        return toast;
    }

    public Toast makeLongToast() {
        Toast toast = new Toast(toastContext);
        {
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(createView(toastContext));
        }
        return toast;
    }

    /**
     * Returning false keeps createView from calling setContentView on the toast's context, which
     * would otherwise replace an activity's screen.
     */
    @Override
    protected boolean shouldSetContentView() {
        return false;
    }
}
