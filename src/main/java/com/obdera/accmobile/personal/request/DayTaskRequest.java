/*
 * Binds a generic BaseRequest to DayTaskParser and to a URL that the ApiUrlConfig singleton builds
 * from the params field of BaseRequest. Both constructor arguments go to BaseRequest unchanged.
 */
package com.obdera.accmobile.personal.request;

import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.parser.DayTaskParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.http.request.core.StringUrlProvider;
import com.obdera.framework.http.request.core.UrlProvider;
import com.obdera.framework.http.request.option.RequestOption;
import com.obdera.framework.http.request.source.DataSource;

public class DayTaskRequest<S> extends BaseRequest<S> {

    public DayTaskRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }

    /**
     * A new parser instance is created on each call.
     */
    @Override
    public ResponseParser<S> getParser() {
        return new DayTaskParser<>();
    }

    @Override
    public UrlProvider getUrlProvider() {
        return new StringUrlProvider(ApiUrlConfig.getInstance().getUrl(params));
    }

    /**
     * No data source or request option is supplied; this method and getRequestOption both return
     * null.
     */
    @Override
    public DataSource<S> getDataSource() {
        return null;
    }

    @Override
    public RequestOption getRequestOption() {
        return null;
    }


}
