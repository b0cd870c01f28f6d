package com.obdera.framework.network.request;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class BaseRequest extends UrlFactory {
}
