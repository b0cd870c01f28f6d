/*
 * Creates a view holder for a parent view group and an integer view type.
 */
package com.obdera.accmobile.coursenew.helper;

import android.view.ViewGroup;

import com.obdera.accmobile.coursenew.holder.BaseHolder;

public interface HolderFactory {
    BaseHolder createHolder(ViewGroup parent, int viewType);
}
