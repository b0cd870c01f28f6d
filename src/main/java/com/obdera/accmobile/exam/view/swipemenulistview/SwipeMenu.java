package com.obdera.accmobile.exam.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row shows when swiped to the left, in order. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /** The width of all the buttons, in pixels. */
    public int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += item.getWidth();
        }
        return width;
    }
}
