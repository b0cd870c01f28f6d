package com.obdera.framework.net.core.cache;

/**
 * Keeps a request's answers for reading again. None of the app's requests supplies one (their
 * cache factories return null), so reads go to the server.
 */
public class CacheHandler<S> {
}
