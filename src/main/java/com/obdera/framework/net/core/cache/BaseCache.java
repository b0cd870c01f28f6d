package com.obdera.framework.net.core.cache;

/**
 * A cache of a request's answers. None of the app's requests supplies one.
 */
public class BaseCache {
}
