package com.obdera.accmobile.personal.view.wheel;

/** Told when the user has moved a wheel to an item. */
public interface OnWheelScrollListener {
    void onScrollingFinished(WheelView wheel, int index);
}
