package com.obdera.accmobile.course.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down panel under a title or tab bar, as wide as the screen and filling the rest of it,
 * that closes on a tap outside or on back.
 */
public class TitlePopupWindow extends PopupWindow {

    public TitlePopupWindow(View contentView) {
        this(contentView, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** height 0 lets the panel take only what its content needs. */
    public TitlePopupWindow(View contentView, int height) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
