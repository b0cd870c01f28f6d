// Stand-in for the Android-PickerView library (not served by any registry): a picker shown in a dialog: the app's layout
// on top, the wheels below.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final Dialog dialog;
    private final View layout;

    BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        layout = LayoutInflater.from(context).inflate(layoutRes, content, false);
        content.addView(layout);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        if (customListener != null) {
            customListener.customLayout(layout);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the selection to the select listener. */
    public abstract void returnData();

    View layout() {
        return layout;
    }
}
