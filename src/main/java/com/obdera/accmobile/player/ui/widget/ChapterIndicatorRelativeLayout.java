/*
 * Carries an ImageView and a TextView reference for a chapter indicator; the setters only store
 * them, neither adds them as children, and the getters return null until they are set.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Both constructors leave the layout empty; any children come from XML or from the caller.
 */
public class ChapterIndicatorRelativeLayout extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;

    public ChapterIndicatorRelativeLayout(Context context) {
        super(context);
    }

    public ChapterIndicatorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
