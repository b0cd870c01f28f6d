package com.obdera.framework.net.page;

/**
 * Pages a loader's list. None of the app's loaders supplies one (createPageHandler returns null).
 */
public class PageHandler<S> {
}
