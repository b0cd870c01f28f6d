/*
 * Builds its view tree in code: a vertical LinearLayout holds the e-mail field above a horizontal
 * row with cancel and then send. The window is pinned to the bottom edge. Callers attach click
 * listeners through the chained setters, read the trimmed input and call showInputError to flag a
 * bad address. The dialog does no validation and no dismissal itself, so the listeners must do
 * both.
 */
package com.obdera.accmobile.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

/** 发送到邮箱: a sheet at the bottom with an e-mail field and send / cancel buttons. */
public class BottomSheetDialog extends Dialog {

    private final EditText inputView;
    private final Button confirmButton;
    private final Button cancelButton;

    public BottomSheetDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        inputView = new EditText(context);
        inputView.setHint(R.string.home_mail_hint);
        // Combines the text class with the e-mail variation so the keyboard suits addresses.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.search_cancel);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.home_send);
        // Cancel is added first, so it sits to the left of send in the row's default horizontal
        // order.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        layout.addView(inputView);
        layout.addView(buttons);
        setContentView(layout);
        // getWindow can be null, so gravity is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public static BottomSheetDialog newInstance(Context context) {
        return new BottomSheetDialog(context);
    }

    /**
     * Returns this for chaining. A new listener replaces any earlier one, and the dialog stays
     * open unless the listener dismisses it.
     */
    public BottomSheetDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public BottomSheetDialog setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /** The address typed, trimmed. */
    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    /**
     * Shows the string resource as the field's error message; the dialog stays open so the user
     * can correct the address.
     */
    public void showInputError() {
        inputView.setError(getContext().getString(R.string.home_mail_error));
    }
}
