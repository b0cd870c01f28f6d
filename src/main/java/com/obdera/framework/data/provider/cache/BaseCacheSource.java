package com.obdera.framework.data.provider.cache;

/**
 * A cache source of a request. None of the app's requests supplies one (createCacheSource returns
 * null).
 */
public class BaseCacheSource {
}
