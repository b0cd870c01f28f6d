package com.obdera.accmobile.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Says that a course ware's download is still being prepared and offers to ask for it to be opened
 * early; the caller sets the texts and the two clicks through getViews().
 */
public class PrepareDownloadDialog extends Dialog {

    /** The dialog's title, message and its two buttons. */
    public static class DialogViews {
        public TextView titleView;
        public TextView messageView;
        public TextView applyButton;
        public TextView waitButton;
    }

    private final DialogViews views = new DialogViews();

    public PrepareDownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        views.titleView = new TextView(context);
        views.messageView = new TextView(context);
        views.applyButton = new TextView(context);
        views.waitButton = new TextView(context);
        root.addView(views.titleView);
        root.addView(views.messageView);
        root.addView(views.applyButton);
        root.addView(views.waitButton);
        setContentView(root);
    }

    public DialogViews getViews() {
        return views;
    }
}
