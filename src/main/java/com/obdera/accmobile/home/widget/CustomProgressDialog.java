/*
 * Builds a dialog from a given layout and keeps one TextView whose text setProgressText replaces;
 * that view is chosen once, in the constructor.
 */
package com.obdera.accmobile.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 进度对话框: the given layout, with a line that tells the progress. */
public class CustomProgressDialog extends Dialog {

    private final TextView progressText;

    public CustomProgressDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Inflated with the wrapper as parent but not attached, so the layout's root params
        // resolve against a LinearLayout before addView adds it.
        View layout = LayoutInflater.from(context).inflate(layoutResId, content, false);
        content.addView(layout);
        TextView text = findText(layout);
        // With no TextView anywhere in the layout, a new one is added below it, so setProgressText
        // always has a target.
        if (text == null) {
            text = new TextView(context);
            content.addView(text);
        }
        progressText = text;
        setContentView(content);
    }

    /**
     * Depth-first search in child order that returns the first TextView it meets, the root
     * included; subclasses such as Button also match. Returns null when there is none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
