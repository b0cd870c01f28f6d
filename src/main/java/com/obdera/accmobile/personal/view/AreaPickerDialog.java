/*
 * Builds a dialog pinned to the bottom of the screen around one of two pickers, made only when a
 * listener is set. Each setter creates its picker and passes it to attach, which puts the picker's
 * root view in the dialog. In both, cancel only closes the dialog, and OK closes it and then hands
 * the picker's selection to the listener. The constructor sets no content, so one of the setters
 * has to run before show. Calling a setter again replaces both the content and the picker.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.obdera.accmobile.personal.view.AreaPickerHelper.OnAreaSelectedListener;
import com.obdera.accmobile.personal.view.picker.DatePicker;
import com.obdera.accmobile.personal.view.picker.LinkagePicker;
import com.obdera.accmobile.personal.view.picker.TwoLevelPicker;

/**
 * The area picker in a dialog at the bottom of the screen: province and city for the profile
 * (setOnSelectedListener), province, city and district for an address (setOnAreaSelectedListener).
 * OK hands the choice to the listener.
 */
public class AreaPickerDialog extends Dialog {

    public AreaPickerDialog(Context context) {
        super(context);
        // getWindow is checked for null before it is used, so without a window the gravity stays
        // at its default.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setOnSelectedListener(final OnAreaSelectedListener<TwoLevelPicker.TwoLevelSelection> listener) {
        final TwoLevelPicker picker = new TwoLevelPicker(getContext());
        attach(picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the selection is read and delivered, so the
                // listener runs with this dialog already closing.
                dismiss();
                listener.onSelected(picker.getSelection());
            }
        });
    }

    public void setOnAreaSelectedListener(final OnAreaSelectedListener<LinkagePicker.LinkageSelection> listener) {
        final LinkagePicker picker = new LinkagePicker(getContext());
        attach(picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSelected(picker.getSelection());
            }
        });
    }

    /**
     * Both pickers are passed here as DatePicker, so they must be subtypes of it. Cancel gets a
     * handler that only dismisses, so no selection reaches the listener; OK gets the caller's
     * handler.
     */
    private void attach(DatePicker picker, View.OnClickListener ok) {
        setContentView(picker.getRootView());
        picker.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        picker.getOkView().setOnClickListener(ok);
    }
}
