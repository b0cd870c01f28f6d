package com.telnofen.questionlibray.common.widget;

import android.content.Context;

/**
 * Title bar of the personal page, whose background follows the page's scroll.
 */
public class TitleBar extends ModelTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public void setBackColor(int color) {
        barLayout.setBackgroundColor(color);
    }
}
