package com.obdera.framework.net.loader.cache;

/**
 * A store a loader may keep what it read in. None of the app's loaders supplies one
 * (createCacheStore returns null).
 */
public class CacheStore {
}
