package com.obdera.framework.api.request;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class RequestBuilder extends UrlFactory {
}
