/*
 * Shows a vertical stack of pictures loaded by URL. Each call to setContentImage first calls
 * recycle, then adds one ImageView per URL in list order, so the views always match the latest
 * list.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a question or an answer, one under the other.
 */
public class ContentImageView extends LinearLayout {

    private final List<ImageView> imageViews = new ArrayList<>();

    public ContentImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setContentImage(List<String> urls) {
        // Clearing first makes a second call replace the pictures instead of appending to them.
        recycle();
        // urls must not be null, since a for-each over null throws; an empty list just leaves the
        // view empty.
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            // Keeps each picture's aspect ratio when its width is set by the layout.
            imageView.setAdjustViewBounds(true);
            addView(imageView);
            imageViews.add(imageView);
            // The drawable is the placeholder handed to GlideUtil for the picture's slot.
            GlideUtil.loadImage(getContext(), imageView, url, R.drawable.sy_dzs_image_mr);
        }
    }

    /** Drops the pictures shown. */
    public void recycle() {
        removeAllViews();
        imageViews.clear();
    }

}
