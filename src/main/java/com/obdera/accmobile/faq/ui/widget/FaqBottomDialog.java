package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.accmobile.R;

/**
 * Dialog at the bottom of the screen with two options (take a photo, pick from the album) and a
 * cancel button, from the layout it is given.
 */
public class FaqBottomDialog extends BaseDialog {

    private final View contentView;

    public FaqBottomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        contentView = View.inflate(context, layoutId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Both options go to the listener, which tells them apart by id. */
    public void setOptionButtons(View.OnClickListener listener, String first, String second) {
        Button firstButton = (Button) contentView.findViewById(R.id.btn_camera);
        Button secondButton = (Button) contentView.findViewById(R.id.btn_file);
        firstButton.setText(first);
        secondButton.setText(second);
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener, String text) {
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
