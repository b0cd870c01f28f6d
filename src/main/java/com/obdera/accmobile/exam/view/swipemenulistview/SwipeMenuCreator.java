package com.obdera.accmobile.exam.view.swipemenulistview;

/** Fills the swipe menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
