/*
 * Wires the class-list call into BaseRequest. The remote source is a URL built by NoticeUrlFactory
 * from the request parameters, and the reply is parsed by ClassListParser. No cache or local
 * handler is supplied. Results can be reported through either a ReadCallback or a DataCallback.
 */
package com.obdera.accmobile.notice.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.accmobile.notice.parser.ClassListParser;
import com.obdera.accmobile.notice.url.NoticeUrlFactory;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.request.local.LocalHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.remote.RemoteSource;
import com.obdera.framework.net.request.remote.UrlRemoteSource;
import com.obdera.framework.net.request.RequestParams;

public class ClassListRequest<S> extends BaseRequest<S> {

    public ClassListRequest(RequestParams requestparams, ReadCallback<S> readcallback) {
        super(requestparams, readcallback);
    }

    public ClassListRequest(RequestParams requestparams, DataCallback<S> callback) {
        super(requestparams, callback);
    }

    @Override
    public RemoteSource getRemoteSource() {
        return new UrlRemoteSource(NoticeUrlFactory.getInstance().getUrl(requestParams));
    }

    @Override
    public CacheHandler<S> getCacheHandler() {
        return null;
    }

    @Override
    public LocalHandler getLocalHandler() {
        return null;
    }

    @Override
    public BaseParser<S> getParser() {
        return new ClassListParser<S>();
    }
}
