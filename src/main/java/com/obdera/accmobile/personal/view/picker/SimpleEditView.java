/*
 * Builds a vertical layout holding one EditText with no hint, input type or listener. The caller
 * places the layout from getContentView and reads or presets the text through getEditText.
 */
package com.obdera.accmobile.personal.view.picker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The form for changing one text field of the profile. */
public class SimpleEditView {

    private final LinearLayout contentView;
    private final EditText editText;

    public SimpleEditView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        contentView.addView(editText);
    }

    public View getContentView() {
        return contentView;
    }

    public EditText getEditText() {
        return editText;
    }
}
