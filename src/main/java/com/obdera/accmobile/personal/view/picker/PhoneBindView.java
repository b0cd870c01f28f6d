/*
 * Builds in code a vertical layout of a phone-number field, a send-code text button and a numeric
 * code field, and exposes each view through a getter. It sets no listeners and holds no logic. The
 * caller wires the send-code button, reads both fields, and places the layout from getContentView
 * in a dialog or screen.
 */
package com.obdera.accmobile.personal.view.picker;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/** The form for changing the bound phone: the new number, a send-code button and the code. */
public class PhoneBindView {

    private final LinearLayout contentView;
    private final EditText phoneEdit;
    private final TextView codeButton;
    private final EditText codeEdit;

    public PhoneBindView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        phoneEdit = new EditText(context);
        phoneEdit.setHint(R.string.personal_phone_hint);
        // TYPE_CLASS_PHONE only brings up a phone keypad; it does not check the number typed.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeButton = new TextView(context);
        codeButton.setText(R.string.personal_send_code);
        codeEdit = new EditText(context);
        codeEdit.setHint(R.string.personal_code_hint);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentView.addView(phoneEdit);
        contentView.addView(codeButton);
        contentView.addView(codeEdit);
    }

    public View getContentView() {
        return contentView;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public TextView getCodeButton() {
        return codeButton;
    }

    public EditText getCodeEdit() {
        return codeEdit;
    }
}
