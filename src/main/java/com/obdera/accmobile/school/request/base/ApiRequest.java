package com.obdera.accmobile.school.request.base;

import com.obdera.accmobile.school.parser.SchoolResponseParser;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.PostRequest;

import java.util.Map;

/**
 * A request of the face-to-face class interface: a GET of the signed url SchoolUrlFactory builds
 * for the request type (or, in mode 1, a POST of its parameters), its answer read by the school parser of that type.
 */
public class ApiRequest<S> extends BaseRequest<S> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ApiRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    /** mode 1 sends the signed parameters as a POST form. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ApiRequest(RequestParams params, DataCallback callback, int mode) {
        super(params, callback, mode);
    }

    @Override
    public Object createRequest() {
        if (requestMode == 1) {
            return new PostRequest(SchoolUrlFactory.getInstance().getEndpoint(requestParams));
        }
        return new GetRequest(SchoolUrlFactory.getInstance().buildUrl(requestParams));
    }

    @Override
    public Map<String, String> getPostParams() {
        return SchoolUrlFactory.getInstance().buildParams(requestParams);
    }

    @Override
    public Object createParser() {
        return new SchoolResponseParser<S>();
    }
}
