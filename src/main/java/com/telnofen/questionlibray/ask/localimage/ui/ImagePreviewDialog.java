/*
 * Builds a popup as wide and as tall as the window, with an empty FrameLayout for content and a
 * background in the trans_nine colour. A tap on the content dismisses it.
 */
package com.telnofen.questionlibray.ask.localimage.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.obdera.baseui.picture.imagewidget.model.BigImageInfo;
import com.telnofen.questionlibray.R;

/**
 * Shows the pictures of an answer, as a dialog-style popup over the screen; a tap closes it.
 */
public class ImagePreviewDialog extends PopupWindow {


    public ImagePreviewDialog(Activity activity, BigImageInfo image) {
        // MATCH_PARENT for width and height makes the popup cover the whole window it is shown in.
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans_nine)));
        setFocusable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
