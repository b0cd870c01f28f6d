package com.obdera.accmobile.school.request.base;

import com.obdera.accmobile.school.parser.SchoolResponseParser;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;

/**
 * A request of the face-to-face class interface: a GET of the signed url SchoolUrlFactory builds
 * for the request type, its answer read by the school parser of that type.
 */
public class ApiRequest<S> extends BaseRequest<S> {

    public ApiRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public Object createRequest() {
        return new GetRequest(SchoolUrlFactory.getInstance().buildUrl(requestParams));
    }

    @Override
    public Object createParser() {
        return new SchoolResponseParser<S>();
    }
}
