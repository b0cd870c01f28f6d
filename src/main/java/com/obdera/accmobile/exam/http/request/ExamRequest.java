package com.obdera.accmobile.exam.http.request;

import com.obdera.accmobile.exam.loader.ExamQueryTask;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.request.parser.ExamResultParser;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.Map;

/**
 * A request of the exam API (an ExamRequestType, signed by ExamRequestFactory). Read mode 0 (the
 * default, setMode(0)) asks the server and parses the answer with ExamResultParser, which also
 * keeps the centres, papers and questions in the exam database; read mode 1 reads the local copy
 * (ExamQueryTask). The method is a GET, or a POST when the request was built with a method
 * other than 0.
 */
public class ExamRequest<S> extends HttpRequest<S> {

    private final int method;

    public ExamRequest(RequestParams params, DataCallback<S> callback) {
        this(params, callback, 0);
    }

    public ExamRequest(RequestParams params, DataCallback<S> callback, int method) {
        super(params, callback);
        this.method = method;
    }

    @Override
    public ExamQueryTask<S> createLoader() {
        return mode == 0 ? null : new ExamQueryTask<S>(params);
    }

    @Override
    public NetRequest createNetRequest() {
        if (method == 0) {
            return new GetRequest(ExamRequestFactory.getInstance().getUrl(params));
        }
        return new PostRequest(ExamRequestFactory.getInstance().buildPostUrl(params));
    }

    @Override
    public Map<String, String> getPostParams() {
        return ExamRequestFactory.getInstance().buildParams(params);
    }

    @Override
    public ResponseParser<S> createParser() {
        return new ExamResultParser<S>();
    }
}
