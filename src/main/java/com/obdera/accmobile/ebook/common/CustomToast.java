/*
 * Builds a Toast around its own view, a vertical centred layout holding an ImageView above a
 * TextView; makeToast creates it, the setters change icon, text or position afterwards, and show
 * displays it.
 */
package com.obdera.accmobile.ebook.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示: a toast with an icon above its text, shown in the middle of the screen.
 */
public class CustomToast {
    private final Toast toast;
    private final ImageView icon;
    private final TextView text;

    /**
     * Gravity starts at the screen centre with no offset, and the icon stays empty until setIcon
     * is called.
     */
    private CustomToast(Context context, CharSequence msg, int duration) {
        toast = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setText(msg);
        layout.addView(icon);
        layout.addView(text);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static CustomToast makeToast(Context context, CharSequence msg, int duration) {
        return new CustomToast(context, msg, duration);
    }

    /**
     * The resource id is resolved to a string here, once, with the given context.
     */
    public static CustomToast makeToast(Context context, int msgId, int duration) {
        return new CustomToast(context, context.getString(msgId), duration);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(CharSequence msg) {
        text.setText(msg);
    }

    /**
     * Unlike makeToast(int), this passes the id to the TextView, which looks the string up itself.
     */
    public void setText(int msgId) {
        text.setText(msgId);
    }

    /**
     * Replaces the centred placement set in the constructor.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
