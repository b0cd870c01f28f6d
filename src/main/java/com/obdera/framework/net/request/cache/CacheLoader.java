package com.obdera.framework.net.request.cache;

/**
 * A cache a request may read before the server. None of the app's requests supplies one
 * (createCacheLoader returns null).
 */
public class CacheLoader<S> {
}
