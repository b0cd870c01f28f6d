package com.obdera.framework.data.loader.cache;

/**
 * A local copy a loader may read before the server. None of the app's loaders supplies one
 * (their createCacheSource returns null), so reads go to the server.
 */
public class CacheSource<S> {
}
