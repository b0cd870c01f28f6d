package com.obdera.framework.data.provider.db;

/**
 * A database source of a request. None of the app's requests supplies one (createDbSource returns
 * null).
 */
public class BaseDbSource {
}
