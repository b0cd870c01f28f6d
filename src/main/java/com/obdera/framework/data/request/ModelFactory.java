package com.obdera.framework.data.request;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}). */
public class ModelFactory extends UrlFactory {
}
