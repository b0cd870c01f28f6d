package com.obdera.framework.net.core.cache;

/**
 * A cache a task factory may keep what it read in. None of the app's factories supplies one
 * (createCache returns null).
 */
public class BaseCache {
}
