package com.obdera.framework.net.request.local;

/**
 * A local reader of a request. None of the app's requests supplies one (getLocalHandler returns
 * null).
 */
public class LocalHandler {
}
