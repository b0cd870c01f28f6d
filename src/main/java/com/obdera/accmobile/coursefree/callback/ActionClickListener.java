/*
 * Callback that hands the value of a clicked action, of type T, to the listener.
 */
package com.obdera.accmobile.coursefree.callback;

/**
 * 功能：点击回调
 */

public interface ActionClickListener<T> {

    void onClick(T type);

}
