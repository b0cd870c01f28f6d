package com.obdera.framework.net.action;

import com.obdera.framework.base.url.RequestType;

/** A kind of request of the app (see {@link RequestType}); every RequestParams is one. */
public interface RequestAction extends RequestType {
}
