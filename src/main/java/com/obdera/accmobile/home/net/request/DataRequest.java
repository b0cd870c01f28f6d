package com.obdera.accmobile.home.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.home.display.DisplayDataLoader;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页接口请求: the request type gives the address and the signed parameters (HomeUrlFactory), the
 * answer is parsed for that type (DisplayDataLoader, or the parser a subclass gives) and handed to
 * the callback on the main thread. A failed request hands on an unsuccessful result with no data.
 * The parameters belong to the request type, so they stay set for the next request of that type.
 */
public class DataRequest<S> {

    public static final int GET = 0;
    public static final int POST = 1;

    protected final RequestType requestType;
    protected final DataCallback<S> callback;
    private final int method;

    public DataRequest(RequestType requestType, DataCallback<S> callback) {
        this(requestType, callback, GET);
    }

    public DataRequest(RequestType requestType, DataCallback<S> callback, int method) {
        this.requestType = requestType;
        this.callback = callback;
        this.method = method;
    }

    /** The request type's own parameter map; callers add to it before executing. */
    public Params getParams() {
        return Params.of(requestType);
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /** The address of a GET, with its query. */
    protected String buildUrl() {
        return HomeUrlFactory.getInstance().getUrl(requestType);
    }

    /** The address of a POST, without query. */
    protected String buildPostUrl() {
        return HomeUrlFactory.getInstance().getPayUrl(requestType);
    }

    protected Map<String, String> buildPostParams() {
        return HomeUrlFactory.getInstance().buildParams(requestType);
    }

    protected BaseParser<S> createParser() {
        return new DisplayDataLoader<S>();
    }

    public void execute() {
        final Map<String, String> sent = new HashMap<String, String>(requestType.getParams());
        final String url = method == GET ? buildUrl() : buildPostUrl();
        final Map<String, String> postParams = method == GET ? null : buildPostParams();
        StringRequest request = new StringRequest(method == GET ? Request.Method.GET : Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        deliver(sent, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error("DataRequest", requestType.name() + " " + error);
                        DataResult<S> result = newResult(sent);
                        result.setSuccess(false);
                        callback.buildDataCallBack(result);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return postParams;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private void deliver(Map<String, String> sent, String response) {
        DataResult<S> result = newResult(sent);
        List<S> data = null;
        try {
            BaseParser<S> parser = createParser();
            parser.setRequestType(requestType);
            data = parser.parse(result, response);
        } catch (Exception e) {
            Logger.error("DataRequest", requestType.name() + " " + e);
        }
        result.setData(data);
        result.setSuccess(data != null);
        callback.buildDataCallBack(result);
    }

    private DataResult<S> newResult(Map<String, String> sent) {
        DataResult<S> result = new DataResult<S>(0);
        result.setParams(sent);
        return result;
    }

    public void request() {
        execute();
    }

    public void load() {
        execute();
    }

    public void send() {
        execute();
    }

    public void start() {
        execute();
    }

    /** A request's parameters: written into the request type, through addParam or put. */
    public static class Params {
        private final RequestType type;

        private Params(RequestType type) {
            this.type = type;
        }

        static Params of(RequestType type) {
            return new Params(type);
        }

        public Params put(String key, String value) {
            type.putParam(key, value);
            return this;
        }

        public Params addParam(String key, String value) {
            return put(key, value);
        }

        public String get(String key) {
            return type.getParams().get(key);
        }
    }
}
