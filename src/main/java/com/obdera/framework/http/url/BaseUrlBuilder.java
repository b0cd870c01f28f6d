package com.obdera.framework.http.url;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class BaseUrlBuilder extends UrlFactory {
}
