package com.obdera.framework.http.api;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class BaseApiConfig extends UrlFactory {
}
