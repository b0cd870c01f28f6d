package com.obdera.framework.data.request.cache;

/**
 * A cache of a request's answers. None of the app's requests supplies one.
 */
public class RequestCache {
}
