/*
 * Wraps a DatePicker in a dialog pinned to the bottom of the screen, built once in the
 * constructor; show opens it. On OK the picker's value goes to the listener from
 * setOnAreaSelectedListener. OK reads the listener field when it is clicked, so the listener may
 * be set before or after show. With no listener set, OK only closes the dialog.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.obdera.accmobile.personal.view.picker.DatePicker;

/**
 * The birthday picker in a dialog at the bottom of the screen; OK hands the chosen date
 * (DatePicker.DateValue) to the listener.
 */
public class AreaPickerHelper<T> {

    public interface OnAreaSelectedListener<T> {
        void onSelected(T selection);
    }

    private final Dialog dialog;
    private final DatePicker picker;
    private OnAreaSelectedListener<T> listener;

    public AreaPickerHelper(Context context) {
        dialog = new Dialog(context);
        picker = new DatePicker(context);
        dialog.setContentView(picker.getRootView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        picker.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The cast to T is unchecked, so T has to match the type getValue returns; a
                    // mismatch only shows up as a ClassCastException where the listener uses the
                    // value.
                    listener.onSelected((T) picker.getValue());
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener<T> listener) {
        this.listener = listener;
    }
}
