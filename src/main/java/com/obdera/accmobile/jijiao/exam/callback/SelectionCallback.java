/*
 * Generic callback that reports a chosen target together with any number of int values.
 */
package com.obdera.accmobile.jijiao.exam.callback;

public interface SelectionCallback<T> {
    void onSelected(T target, int... extraData);
}
