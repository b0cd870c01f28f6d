package com.obdera.framework.http.request.source;

/**
 * A local source a request may read. None of the app's requests supplies one (getDataSource
 * returns null).
 */
public class DataSource<S> {
}
