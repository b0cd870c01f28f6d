/*
 * Supplies a wheel with the item count, each item's text and a view per item from a list. Each
 * view is a TextView padded by 8dp and styled with the text colour and gravity the setters last
 * chose. The colour and gravity only apply when a view is next built, so they should be set before
 * views are requested.
 */
package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The items of a wheel, each shown as a line of text (the item's toString). */
public class AbstractWheelAdapter<T> {

    protected final Context context;
    protected final List<T> items;
    private int textColor = 0xff000000;
    private int textGravity = Gravity.CENTER;

    public AbstractWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        // A null list counts as empty, so every index is out of range for it.
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        // String.valueOf turns a null item into the text "null" instead of throwing.
        return String.valueOf(items.get(index));
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    protected void styleItemView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(textGravity);
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(getItemText(index));
        styleItemView(view);
        return view;
    }
}
