package com.obdera.framework.net.request;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class BaseRequestProvider extends UrlFactory {
}
