/*
 * The framework asks this request for its config and its loader. The loader's four factories give
 * a URL request built from the request parameters, no local source, no cache store, and a
 * CalendarParser. The parsed DaytestRecord is the type the constructor's callback is typed for.
 * The URL comes from the shared DayTestUrlBuilder instance.
 */
package com.obdera.accmobile.daytest.net.request;

import com.obdera.accmobile.daytest.DaytestRecord;
import com.obdera.accmobile.daytest.parser.CalendarParser;
import com.obdera.accmobile.daytest.url.DayTestUrlBuilder;
import com.obdera.framework.data.loader.local.LocalSource;
import com.obdera.framework.data.loader.remote.RemoteRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.core.base.RequestConfig;
import com.obdera.framework.net.loader.DataLoader;
import com.obdera.framework.net.loader.cache.CacheStore;
import com.obdera.framework.net.provider.remote.UrlRequest;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 每日一练日历数据请求类: the days of a subject practised in a date range, read with CalendarParser
 * from the URL DayTestUrlBuilder builds.
 */
public class DayTestCalendarRequest extends HttpRequest<DaytestRecord> {

    public DayTestCalendarRequest(RequestParams requestParams, DataCallback<DaytestRecord> callback) {
        super(requestParams, callback);
    }

    @Override
    public RequestConfig<DaytestRecord> createConfig() {
        return new RequestConfig<>(0);
    }

    @Override
    public DataLoader<DaytestRecord> createLoader() {
        // An anonymous loader, so each request gets its own factory set, bound to this request's
        // parameters.
        return new DataLoader<DaytestRecord>(params, this) {
            @Override
            public RemoteRequest createRemoteRequest() {
                // The URL is built each time the framework asks for the remote request, from the
                // parameters held by this request.
                return new UrlRequest(DayTestUrlBuilder.getInstance().buildUrl(requestParams));
            }

            @Override
            public LocalSource<DaytestRecord> createLocalSource() {
                // Null here and in createCacheStore, so the loader is given no local copy or cache
                // to read from.
                return null;
            }

            @Override
            public CacheStore createCacheStore() {
                return null;
            }

            @Override
            public BaseParser<DaytestRecord> createParser() {
                // A new parser for each loader, so no parse state is shared between requests.
                return new CalendarParser();
            }
        };
    }
}
