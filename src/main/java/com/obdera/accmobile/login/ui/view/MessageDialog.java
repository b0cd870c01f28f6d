/*
 * Confirmation dialog whose content is a MessageDialogView created in onCreate, sized to three
 * quarters of the display width and centered. The setters and button getters all go through that
 * content, so they work only after onCreate has run.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;

public class MessageDialog extends BaseDialog {

    public MessageDialogView content;
    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new MessageDialogView(getContext());
        setContentView(content.getView());
        // Example: on a display 1080 pixels wide, the window is 1080 * 3 / 4 = 810 pixels; integer
        // division drops any fraction.
        setWindowSize(this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4,
                Gravity.CENTER);
    }

    public void setTitle(String value) {
        content.titleText.setText(value);
    }
    public void setMessage(String value) {
        content.messageText.setText(value);
    }
    public TextView getExitButton() {
        return content.exitButton;
    }
    public TextView getCancelButton() {
        return content.cancelButton;
    }
}
