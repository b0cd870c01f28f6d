/*
 * Loads one remote response through the BaseLoader framework: createRequest makes a GET request
 * whose URL EbookUrlFactory builds from the loader's params, and createParser hands the reply to a
 * BookListParser. Both the cache source and the local source are null, so this loader supplies
 * only the network path.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.http.api.EbookUrlFactory;
import com.obdera.accmobile.ebook.json.BookListParser;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.loader.cache.CacheSource;
import com.obdera.framework.data.loader.local.LocalSource;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.data.loader.remote.RemoteParser;
import com.obdera.framework.data.loader.remote.RemoteRequest;
import com.obdera.framework.net.request.RequestParams;

public class CourseBooksLoader<S> extends BaseLoader<S> {
    /**
     * Passes the params and callback unchanged to BaseLoader.
     */
    public CourseBooksLoader(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }

    @Override
    public RemoteRequest createRequest() {
        return new GetRequest(EbookUrlFactory.getInstance().buildUrl(params));
    }

    @Override
    public CacheSource<S> createCacheSource() {
        return null;
    }

    @Override
    public LocalSource createLocalSource() {
        return null;
    }

    @Override
    public RemoteParser<S> createParser() {
        return new BookListParser<>();
    }
}
