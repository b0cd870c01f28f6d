/*
 * Defines a GET request for topics: getRequest builds the URL with AskRequest.getGetUrl from the
 * inherited requestParams, and getParser hands the reply to a TopicListParser.
 */
package com.telnofen.questionlibray.ask.model.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.telnofen.questionlibray.ask.parser.TopicListParser;
import com.telnofen.questionlibray.ask.request.AskRequest;

/**
 * Loads the topics a question can be filed under.
 */
public class TopicTask extends BaseRequest<Object> {

    public TopicTask(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    @Override
    public GetRequest getRequest() {
        // A new AskRequest is made on each call, so the URL follows requestParams as they are at
        // that moment.
        return new GetRequest(new AskRequest().getGetUrl(requestParams));
    }

    @Override
    public TopicListParser getParser() {
        return new TopicListParser();
    }
}
