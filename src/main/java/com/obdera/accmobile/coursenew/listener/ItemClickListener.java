/*
 * Generic callback that hands the tapped item itself, of any type T, to the listener.
 */
package com.obdera.accmobile.coursenew.listener;

public interface ItemClickListener<T> {

    void onItemClick(T item);
}
