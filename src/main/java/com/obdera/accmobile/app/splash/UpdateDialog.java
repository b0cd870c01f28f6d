/*
 * Update prompt dialog whose content is an inflated update layout held in UpdateContentView.
 * Callers fill in the message, version and button and attach listeners through that view's public
 * fields. The content view exists only after onCreate, so getContentView returns null and
 * hideCloseButton fails until the dialog has been created, for example by show.
 */
package com.obdera.accmobile.app.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.startup.ui.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

public class UpdateDialog extends BaseDialog {
    private UpdateContentView contentView;

    public UpdateDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new UpdateContentView(getContext());
        setContentView(contentView);
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is three quarters of the display width, centred; e.g. 1080 px gives 810.
        setDialogLayout(width * 3 / 4, Gravity.CENTER);
    }

    public void setDismissible(boolean dismissible) {
        // Passing false stops the back key from dismissing the dialog.
        setCancelable(dismissible);
    }

    public void hideCloseButton() {
        contentView.closeView.setVisibility(View.GONE);
    }

    public UpdateContentView getContentView() {
        return contentView;
    }

    public class UpdateContentView extends BaseLinearLayout {
        public TextView messageView;
        public ImageView closeView;
        public TextView updateButton;
        public TextView versionView;

        public UpdateContentView(Context context) {
            super(context);
        }

        @Override
        protected void initView(Context context) {
            super.initView(context);
            // Each view is looked up in the inflated layout and kept as a public field, then the
            // layout is added to this view.
            View layout = View.inflate(context, R.layout.update_layout, null);
            messageView = layout.findViewById(R.id.update_message);
            closeView = layout.findViewById(R.id.update_close);
            updateButton = layout.findViewById(R.id.update_btn);
            versionView = layout.findViewById(R.id.update_version);
            addView(layout);
        }

    }
}
