package com.obdera.accmobile.coursefree.holder;

import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.holder2.BaseCourseHolder;

/** Makes the holder of a row of the free-course lists from its view type. */
public interface ViewHolderFactory2 {

    BaseCourseHolder createViewHolder(ViewGroup parent, int viewType, String interfaceID);
}
