package com.obdera.accmobile.coursefree.request.task;

import com.obdera.accmobile.coursefree.request.endpoint.RequestBuilder;
import com.obdera.accmobile.coursefree.request.parser.CourseDataParser;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.task.RequestTask;

/**
 * A request of the free-course centre: a GET of the url RequestBuilder makes for the endpoint
 * (with its signed parameters), parsed by CourseDataParser.
 */
public class GenericRequest<S> extends RequestTask<S> {

    public GenericRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public Object createRequest() {
        return new GetRequest(new RequestBuilder().buildUrl(requestParams));
    }

    @Override
    public Object createParser() {
        return new CourseDataParser<S>();
    }
}
