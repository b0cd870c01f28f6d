package com.obdera.framework.net.request.db;

/**
 * A database reader of a request. None of the app's requests supplies one.
 */
public class DbHandler {
}
