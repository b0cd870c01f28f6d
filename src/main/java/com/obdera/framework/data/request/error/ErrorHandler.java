package com.obdera.framework.data.request.error;

/**
 * Turns a failed call into a message. None of the app's requests supplies one (their error
 * handler factories return null).
 */
public class ErrorHandler<S> {
}
