package com.obdera.web.bridge;

/**
 * The handler a web page's client is given for its sync step; a page without one passes null.
 */
public class WebSyncHandler {
}
