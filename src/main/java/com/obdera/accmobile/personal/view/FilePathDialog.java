/*
 * Builds a vertical dialog in code with a path line, a content line, a check box and a confirm
 * button. setContent both shows its text and stores it as the value getFilePath returns. setPath
 * only changes the path line. The confirm button dismisses by default; setConfirmListener replaces
 * that handler with one that dismisses and then calls the caller's listener.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Shows where a file was saved, with an optional check box and a confirm button (for the log
 * files: upload them).
 */
public class FilePathDialog extends Dialog {

    private final TextView pathText;
    private final TextView contentText;
    private final CheckBox check;
    private final TextView confirm;
    /**
     * Holds the last text passed to setContent, not the text passed to setPath. It is null until
     * setContent runs.
     */
    private String filePath;

    public FilePathDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        pathText = new TextView(context);
        contentText = new TextView(context);
        check = new CheckBox(context);
        confirm = new TextView(context);
        confirm.setText(R.string.personal_ok);
        confirm.setPadding(0, pad, 0, 0);
        root.addView(pathText);
        root.addView(contentText);
        root.addView(check);
        root.addView(confirm);
        setContentView(root);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPath(String path) {
        pathText.setText(path);
    }

    public void setContent(String content) {
        filePath = content;
        contentText.setText(content);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setHiddenCheck(boolean shown) {
        // true makes the box visible. false hides it with GONE, so it takes no space in the
        // layout.
        check.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The confirm button closes the dialog and then runs the listener. */
    public void setConfirmListener(final View.OnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the caller's listener runs and receives the
                // confirm view as v.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
