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
public class ApplyEarlyOpenDialog extends Dialog {

    /** The dialog's title, message and its two buttons. */
    public static class Views {
        public TextView titleView;
        public TextView messageView;
        public TextView confirmView;
        public TextView cancelView;
    }

    private final Views views = new Views();

    public ApplyEarlyOpenDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        views.titleView = new TextView(context);
        views.messageView = new TextView(context);
        views.confirmView = new TextView(context);
        views.cancelView = new TextView(context);
        root.addView(views.titleView);
        root.addView(views.messageView);
        root.addView(views.confirmView);
        root.addView(views.cancelView);
        setContentView(root);
    }

    public Views getViews() {
        return views;
    }
}
