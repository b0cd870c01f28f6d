/*
 * Supplies the request, parser and cache settings for one paged list fetch. Mode 0 builds a GET
 * whose URL carries the params. Any other mode builds a POST whose URL and form fields both come
 * from MineApiClient. MineListParser turns the response into S.
 */
package com.telnofen.questionlibray.mine.model.source;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.data.source.BaseDataSource;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.loader.cache.CacheSource;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.data.source.policy.CachePolicy;
import com.telnofen.questionlibray.mine.model.api.MineApiClient;
import com.telnofen.questionlibray.mine.model.parser.MineListParser;

import java.util.Map;

/**
 * <p/> Description:数据访问层<br/>
 */
public class PagedDataSource<S> extends BaseDataSource<S> {
    //0--GET请求，其他--POST请求
    private int mode;

    public PagedDataSource(RequestParams params,
                           ReadCallback<S> callback, int mode) {
        super(params, callback);
        this.mode = mode;
    }

    @Override
    public BaseRequest getRequest() {
        // Mode is read on each call, so the request type follows the value given to the
        // constructor. The POST body is the data source's own params, named through
        // PagedDataSource.this.
        return mode == 0 ?
                new GetRequest(MineApiClient.getInstance().getUrl(params)) :
                new PostRequest(MineApiClient.getInstance().getPostUrl(params)) {
                    @Override
                    public Map<String, String> getParams() {
                        return MineApiClient.getInstance().getParams(PagedDataSource.this.params);
                    }
                };
    }

    @Override
    public CacheSource<S> getCacheSource() {
        // No cache source or cache policy is supplied for this source.
        return null;
    }

    @Override
    public CachePolicy getCachePolicy() {
        return null;
    }

    @Override
    public ResponseParser<S> getParser() {
        return new MineListParser<S>();
    }

}
