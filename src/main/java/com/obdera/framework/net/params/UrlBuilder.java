package com.obdera.framework.net.params;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class UrlBuilder extends UrlFactory {
}
