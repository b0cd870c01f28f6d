package com.telnofen.questionlibray.ask.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Choice under a paid question: ticked, the question is shown openly (others may pay to read it).
 */
public class AgreementView extends LinearLayout {

    private final CheckBox checkBox;

    public AgreementView(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        checkBox.setText("公开提问，其他人付费查看时你可获得分成");
        addView(checkBox);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
