package com.obdera.framework.data.loader.local;

/**
 * A local source a loader may read instead of the server. None of the app's loaders supplies one
 * (createLocalSource returns null).
 */
public class LocalSource<S> {
}
