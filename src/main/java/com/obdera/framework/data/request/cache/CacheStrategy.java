package com.obdera.framework.data.request.cache;

/**
 * How a request uses its cache. None of the app's requests supplies one (createCacheStrategy
 * returns null).
 */
public class CacheStrategy<S> {
}
