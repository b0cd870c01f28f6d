package com.obdera.framework.net.api;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class BaseUrlManager extends UrlFactory {
}
