package com.obdera.framework.net.request;

import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.action.RequestAction;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.param.ApiParams;
import com.obdera.framework.api.config.IRequestType;
import com.obdera.framework.net.url.RequestUrl;

/** One kind of request of the app (see {@link RequestType}). */
public interface RequestParams extends RequestType, RequestAction, ApiType, UrlType, ApiParams, IRequestType, RequestUrl, RequestKey {
}
