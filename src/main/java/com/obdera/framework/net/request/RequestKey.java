package com.obdera.framework.net.request;

import com.obdera.framework.base.url.RequestType;

/** A kind of request of the app (see {@link RequestType}); every RequestParams is one. */
public interface RequestKey extends RequestType {
}
