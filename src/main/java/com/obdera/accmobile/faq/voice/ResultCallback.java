package com.obdera.accmobile.faq.voice;

/**
 * Async result contract. onSuccess carries the result; onError signals failure with no details.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError();

}
