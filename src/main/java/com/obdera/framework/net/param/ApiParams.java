package com.obdera.framework.net.param;

import com.obdera.framework.base.url.RequestType;

/** A kind of request of the app (see {@link RequestType}); every RequestParams is one. */
public interface ApiParams extends RequestType {
}
