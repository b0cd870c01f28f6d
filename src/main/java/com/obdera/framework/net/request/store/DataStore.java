package com.obdera.framework.net.request.store;

/**
 * A database a request may store what it read in. None of the app's requests supplies one
 * (createDataStore returns null).
 */
public class DataStore {
}
