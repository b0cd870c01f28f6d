package com.obdera.framework.net.request.cache;

/**
 * Keeps a request's answers. None of the app's requests supplies one (createCache returns null).
 */
public class ResponseCache<S> {
}
