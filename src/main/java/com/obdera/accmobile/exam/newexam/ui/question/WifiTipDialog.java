/*
 * Builds an AlertDialog from the texts set on it, tints its buttons once they exist and reports
 * each outcome to one listener. The setters must be called before the dialog is shown, because
 * onCreateDialog reads the fields when the dialog is first created. A button click runs onConfirm
 * or onCancel and then, as the AlertDialog closes itself, onDismiss; any other way of closing runs
 * onDismiss alone.
 */
package com.obdera.accmobile.exam.newexam.ui.question;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

/**
 * 提示对话框: a title, a message and a confirm and a cancel button (the e-book shelf asks with it
 * before a download off Wi-Fi). A button's text comes with its colour (0 keeps the default). The
 * listener hears confirm, cancel and the dialog's dismissal.
 */
public class WifiTipDialog extends DialogFragment {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private int positiveColor;
    private int negativeColor;
    /**
     * May stay null; every callback checks it, so the dialog then just closes.
     */
    private Listener listener;

    public interface Listener {
        void onCancel();

        void onConfirm();

        void onDismiss();
    }

    public void setTitle(String title, int color) {
        this.title = title;
    }

    public void setMessage(String message, int color) {
        this.message = message;
    }

    public void setPositiveButton(String text, int color) {
        this.positiveText = text;
        this.positiveColor = color;
    }

    public void setNegativeButton(String text, int color) {
        this.negativeText = text;
        this.negativeColor = color;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * AlertDialog creates its buttons only when it is shown, and DialogFragment shows the dialog
     * in super.onStart, so the buttons can only be tinted after that call.
     */
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveColor != 0 && positive != null) {
            positive.setTextColor(positiveColor);
        }
        if (negativeColor != 0 && negative != null) {
            negative.setTextColor(negativeColor);
        }
    }

    /**
     * Runs for every dismissal, also right after a button click, so a listener that acts in both
     * onConfirm and onDismiss sees both calls.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
