/*
 * Builds a bottom-anchored Dialog in code: a column of tinted text rows above a fixed cancel row.
 * builder() creates the dialog and the item column, so it must run before setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show, each of which uses them. Each added row closes
 * the dialog and then passes its listener a number counted from 1 in the order rows were added;
 * the cancel row only closes.
 */
package com.obdera.accmobile.personal.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row. A tapped item closes the
 * sheet and calls its listener with the item's 1-based position.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each value is an #RRGGBB string handed to Color.parseColor when a row is made.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = row(context.getString(R.string.personal_cancel), SheetItemColor.Blue);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // START | BOTTOM places the window at the bottom edge; with a null window the sheet
            // keeps the Dialog's default place.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Counted before adding: the first item gets 1, the third 3; the cancel row lives outside
        // items and is never counted.
        final int which = items.getChildCount() + 1;
        TextView item = row(name, color == null ? SheetItemColor.Blue : color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first and the listener runs after; with a null listener the tap
                // only closes the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        items.addView(item);
        return this;
    }

    private TextView row(String text, SheetItemColor color) {
        TextView view = new TextView(context);
        // 14 dp turned into pixels and truncated: at density 2.0 that is 28 px on each side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.parseColor(color.getColor()));
        return view;
    }

    public void show() {
        dialog.show();
    }
}
