/*
 * Callback for clicks and long clicks on an item, giving the parent, the clicked view, the typed
 * item and its position.
 */
package com.obdera.accmobile.home.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemActionListener<T> {

    public void onItemClick(ViewGroup parent, View view, T item, int position);

    public boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
