/*
 * Builds the remote request for a BaseLoader as either a GET or a POST, chosen by the mode given
 * to the constructor, and parses the reply with an EBookParser. EbookUrlFactory supplies the URL
 * for each method and the same parameter map for both, taken from the loader's params. No cache or
 * local source is supplied.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.http.api.EbookUrlFactory;
import com.obdera.accmobile.ebook.json.EBookParser;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.loader.cache.CacheSource;
import com.obdera.framework.data.loader.local.LocalSource;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.data.loader.remote.RemoteParser;
import com.obdera.framework.data.loader.remote.RemoteRequest;
import com.obdera.framework.net.request.RequestParams;

import java.util.Map;

public class CourseCacheLoader extends BaseLoader {
    /**
     * Only 0 selects GET with query parameters; any other value, such as 1 or -1, selects POST.
     */
    private int mode;

    public CourseCacheLoader(RequestParams requestParams, ReadCallback readCallback, int mode) {
        super(requestParams, readCallback);
        this.mode = mode;
    }

    @Override
    public RemoteRequest createRequest() {
        RemoteRequest urlRequest;
        if (mode == 0) {
            urlRequest = new GetRequest(EbookUrlFactory.getInstance().buildGetUrl(params));
            ((GetRequest) urlRequest).setQueryParams(EbookUrlFactory.getInstance().buildParams(params));
        } else {
            urlRequest = new PostRequest(EbookUrlFactory.getInstance().buildPostUrl(params)) {
                @Override
                public Map<String, String> getPostParams() {
                    // Built anew each time the request asks for its body; the qualified name makes
                    // it read the loader's params field from inside the anonymous request.
                    return EbookUrlFactory.getInstance().buildParams(CourseCacheLoader.this.params);
                }
            };
        }
        return urlRequest;
    }

    @Override
    public CacheSource createCacheSource() {
        return null;
    }

    @Override
    public LocalSource createLocalSource() {
        return null;
    }

    @Override
    public RemoteParser createParser() {
        return new EBookParser<>();
    }
}
