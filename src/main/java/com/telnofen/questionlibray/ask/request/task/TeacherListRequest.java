/*
 * Defines a GET request for a page of teachers: getRequest turns the inherited requestParams into
 * a URL through AskRequest.getGetUrl, and getParser gives the reply to an ExpertListParser.
 */
package com.telnofen.questionlibray.ask.request.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.telnofen.questionlibray.ask.parser.ExpertListParser;
import com.telnofen.questionlibray.ask.request.AskRequest;

/**
 * Loads a page of the teachers a question can be asked to.
 */
public class TeacherListRequest extends BaseRequest<Object> {

    public TeacherListRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    @Override
    public GetRequest getRequest() {
        return new GetRequest(new AskRequest().getGetUrl(requestParams));
    }

    @Override
    public ExpertListParser getParser() {
        // A fresh parser per call, so no parsed state is carried from one reply to the next.
        return new ExpertListParser();
    }
}
