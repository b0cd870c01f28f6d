/*
 * Holds the settings of one swipe-menu button, along with the Context it was made with. SwipeMenu
 * sums getWidth over its items to size the whole menu.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: its background, width (pixels) and title. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Stays 0 until set, and a 0 width adds nothing to the menu's total.
     */
    private int width;
    private String title;
    /**
     * Size and color stay 0 until set; their units are left to the code that draws the title.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
