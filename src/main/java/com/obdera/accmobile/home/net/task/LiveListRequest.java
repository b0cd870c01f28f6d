/*
 * Sets up the live-course list requests: a GET to the address WebcastUrlFactory derives from
 * requestParams, with no cache loader or data store supplied, and a parser chosen by which LiveApi
 * value the params are. createParser therefore needs requestParams to be a LiveApi; any other
 * RequestParams type fails the cast with a ClassCastException.
 */
package com.obdera.accmobile.home.net.task;

import com.obdera.accmobile.home.display.LiveClassParser;
import com.obdera.accmobile.home.display.LiveCourseListParser;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class LiveListRequest<S> extends BaseDataRequest<S> {

    public LiveListRequest(RequestParams requestParams, DataCallback<S> readCallback) {
        super(requestParams, readCallback);
    }

    @Override
    public NetRequest createRequest() {
        // Both list kinds share this address builder; only the parser differs by LiveApi value.
        return new GetRequest(WebcastUrlFactory.getInstance().getUrl(requestParams));
    }

    @Override
    public CacheLoader<S> createCacheLoader() {
        return null;
    }

    @Override
    public DataStore createDataStore() {
        return null;
    }


    @Override
    public ResponseParser<S> createParser() {
        LiveApi liveApi = (LiveApi) requestParams;

        // Starts as null so that a LiveApi matching neither case leaves nothing assigned.
        ResponseParser<S>  liveCourseListParser=null;
        // My live classes and the live class list each have their parser; other LiveApi values
        // return null. A null requestParams throws on the switch.
        switch (liveApi){

            case GET_MYLIVECLASSLIST:
                liveCourseListParser = new LiveCourseListParser<S>();
                break;
            case GET_LIVECLASSLIST:
                liveCourseListParser = new LiveClassParser<S>();
                break;
        }

        return liveCourseListParser;
    }



}
