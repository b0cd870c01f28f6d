package com.obdera.framework.net.request;

import com.obdera.framework.base.url.RequestType;

/** One kind of request of the app (see {@link RequestType}). */
public interface RequestParams extends RequestType {
}
