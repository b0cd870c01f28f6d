package com.obdera.framework.data.source.policy;

/**
 * How a data source uses its cache. None of the app's sources supplies one (getCachePolicy
 * returns null).
 */
public class CachePolicy {
}
