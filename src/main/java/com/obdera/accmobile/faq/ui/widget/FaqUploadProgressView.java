/*
 * A horizontal ProgressBar with a maximum of 100 that hides itself once the progress reaches 100.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Upload progress of a picture of a question, 0 to 100.
 */
public class FaqUploadProgressView extends ProgressBar {

    public FaqUploadProgressView(Context context) {
        this(context, null);
    }

    public FaqUploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Any value below 100 shows the bar again, so it can be reused for the next upload.
        setVisibility(progress >= 100 ? GONE : VISIBLE);
    }
}
