/*
 * Stand-in for the document viewer of the X5 (TBS) browser SDK, which cannot be had here: it
 * shows which file is open (name and size) in place of rendering the document.
 */
package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/** Shows a local document (PDF, Word, ...) inside a screen. */
public class TBSFileView extends FrameLayout {

    private final TextView fileText;

    public TBSFileView(Context context) {
        this(context, null);
    }

    public TBSFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fileText = new TextView(context);
        fileText.setGravity(Gravity.CENTER);
        addView(fileText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void displayFile(File file) {
        fileText.setText(file.getName() + "\n" + file.length() / 1024 + " KB");
    }

    public void release() {
        fileText.setText("");
    }
}
