/*
 * Generic callback that pairs a result value with an integer result code.
 */
package com.obdera.accmobile.faq.voice;

public interface IndexedCallback<T> {

    void onResult(T result, int resultCode);

}
