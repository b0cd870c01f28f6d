package com.obdera.framework.data.loader.remote;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;

import java.util.List;

/**
 * Every parser of the app (RemoteParser, ResponseParser, BaseParser name the same thing, each a
 * kind of the one before). Turns the text a server answered into the items of a result. A parser overrides the one parse
 * method it has: parse(result, text), parseList or parseResponse (each falls through to the
 * next), or parse(request, text); it may also set the result's data, code and message. The
 * request type it parses for is in requestType (requestParams, params, key name the same).
 */
public class RemoteParser<S> {

    protected RequestParams requestType;
    protected RequestParams requestParams;
    protected RequestParams params;
    protected String key;
    private BaseRequest<S> request;

    /** Called by the request before parsing. */
    public void setRequest(RequestParams type, BaseRequest<S> request) {
        this.requestType = type;
        this.requestParams = type;
        this.params = type;
        this.key = type == null ? null : type.name();
        this.request = request;
    }

    /** The request type to parse for, set ahead of the request. */
    public void setRequestParams(RequestParams type) {
        this.requestType = type;
        this.requestParams = type;
        this.params = type;
        this.key = type == null ? null : type.name();
    }

    public RequestParams getRequest() {
        return requestType;
    }

    public RequestParams getRequestParams() {
        return requestType;
    }

    public List<S> parse(DataResult<S> result, String response) {
        return parseList(result, response);
    }

    public List<S> parseList(DataResult<S> result, String response) {
        return parseResponse(result, response);
    }

    public List<S> parseResponse(DataResult<S> result, String response) {
        return parse(request, response);
    }

    public List<S> parse(BaseRequest<S> request, String response) {
        return null;
    }
}
