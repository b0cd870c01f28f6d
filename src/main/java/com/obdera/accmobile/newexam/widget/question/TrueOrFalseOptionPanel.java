package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;

/**
 * True-or-false panel: one of its two rows is picked, as on a single-choice panel.
 */
public class TrueOrFalseOptionPanel extends SingleOptionPanel {

    public TrueOrFalseOptionPanel(Context context) {
        super(context);
    }

    @Override
    public String getOptionType() {
        return "JUDGE";
    }
}
