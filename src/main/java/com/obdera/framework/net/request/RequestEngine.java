package com.obdera.framework.net.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.data.loader.remote.RemoteParser;
import com.obdera.framework.http.request.core.UrlProvider;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How every request of the app runs, whatever its base class is called (HttpRequest, BaseRequest,
 * BaseLoader, BaseProvider, ...): it is built with its request type and whom to tell; a subclass
 * says what to do by overriding factory methods, each returning null unless overridden:
 * <ul>
 * <li>a part that is itself a request (a provider, loader, task, another request) runs with this
 * request as its callback;</li>
 * <li>otherwise {@link #load} makes the HTTP call the subclass builds (createRequest, getRequest,
 * ...: a {@link HttpRequest} with url and parameters), parses the answer with its parser
 * (createParser or getParser: a {@link RemoteParser}) and hands the result on; a subclass that
 * reads locally overrides load and calls callback.onSuccess / onFailure.</li>
 * </ul>
 * The result goes to the {@link DataCallback} on the main thread (the HTTP answer arrives there),
 * and to the {@link ReadCallback} this request was handed, if any.
 */
public class RequestEngine<S> extends ReadCallback<S> {

    private static final String TAG = "Request";

    protected RequestParams requestParams;
    protected RequestParams params;
    protected RequestParams requestType;
    protected RequestParams requestAction;
    /** Whom the parts of this request tell (this request itself unless another was handed in). */
    protected ReadCallback<S> callback;
    protected DataCallback<S> dataCallback;
    protected int flag;
    protected int reqMode;
    protected int requestMode;

    private Map<String, String> ownParams;
    private DataResult<S> current;
    private boolean running;
    private HttpStringRequest call;

    public RequestEngine(RequestParams requestParams, DataCallback<S> dataCallback, ReadCallback<S> callback, int mode) {
        super(mode);
        setRequestParams(requestParams);
        this.dataCallback = dataCallback;
        this.callback = callback != null ? callback : this;
        this.flag = mode;
        this.reqMode = mode;
        this.requestMode = mode;
    }

    public RequestEngine(RequestParams params, DataCallback<S> callback) {
        this(params, callback, null, 0);
    }

    public RequestEngine(RequestParams params, DataCallback<S> callback, int mode) {
        this(params, callback, null, mode);
    }

    public RequestEngine(RequestParams params, ReadCallback<S> callback) {
        this(params, null, callback, 0);
    }

    public RequestEngine(RequestParams params, ReadCallback<S> callback, int mode) {
        this(params, null, callback, mode);
    }

    public RequestEngine(RequestParams params) {
        this(params, null, null, 0);
    }

    public RequestEngine() {
        this(null, null, null, 0);
    }

    protected void setRequestParams(RequestParams type) {
        this.requestParams = type;
        this.params = type;
        this.requestType = type;
        this.requestAction = type;
    }

    public RequestParams getRequestType() {
        return requestType;
    }

    /** The request type of the call; its parameters are the ones sent. */
    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setCallback(DataCallback<S> dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setCallback(ReadCallback<S> callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The sources to read, in order (0 the server, 1 the local copy); the first one decides. */
    public void setLoadTypes(int[] modes) {
        if (modes != null && modes.length > 0) {
            this.mode = modes[0];
        }
    }

    /** The parameters of the call: the request type's, or this request's own when it has no type. */
    public Map<String, String> getParams() {
        if (requestParams != null) {
            return requestParams.getParams();
        }
        if (ownParams == null) {
            ownParams = new HashMap<String, String>();
        }
        return ownParams;
    }

    /** The form of a POST; the call's own form comes first. */
    public Map<String, String> getPostParams() {
        return null;
    }

    /** Sets whether the result being parsed succeeded (a parser that reads only the code calls it). */
    public void setSuccess(boolean success) {
        currentResult().setSuccess(success);
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        running = false;
    }

    // ---- what a subclass may say (null: not used) ----

    public Object createReadCallback() { return null; }
    public Object createEmptyTask() { return null; }
    public Object newResult() { return null; }
    public Object createResult() { return null; }
    public Object createCache() { return null; }
    public Object createDataHolder() { return null; }
    public Object createPageState() { return null; }

    public Object createProvider() { return null; }
    public Object createLoader() { return null; }
    public Object createExecutor() { return null; }
    public Object createPlayer() { return null; }
    public Object createTaskFactory() { return null; }
    public Object createRequestFactory() { return null; }
    public Object createConfig() { return null; }
    public Object getConfig() { return null; }

    public Object createRequest() { return null; }
    public Object getRequest() { return null; }
    public Object createHttpRequest() { return null; }
    public Object createNetRequest() { return null; }
    public Object createRemoteRequest() { return null; }
    public Object buildRequest() { return null; }
    public Object getRemoteSource() { return null; }
    public Object getUrlProvider() { return null; }
    public Object getRequestOption() { return null; }

    public Object createHttpTask() { return null; }
    public Object createNetSource() { return null; }
    public Object createDbSource() { return null; }
    public Object createRequestConfig() { return null; }
    public Object createLocalLoader() { return null; }

    public Object createParser() { return null; }
    public Object createResultHandler() { return null; }
    public Object createResponseHandler() { return null; }
    public Object createAdapter() { return null; }
    public Object getParser() { return null; }
    public Object createValidator() { return null; }

    public Object createCacheSource() { return null; }
    public Object getCacheSource() { return null; }
    public Object getCachePolicy() { return null; }
    public Object createLocalHandler() { return null; }
    public Object createParams() { return null; }
    public Object createHook() { return null; }
    public Object createCacheLoader() { return null; }
    public Object getCacheLoader() { return null; }
    public Object createCacheStrategy() { return null; }
    public Object createCacheHandler() { return null; }
    public Object getCacheHandler() { return null; }
    public Object createCacheStore() { return null; }
    public Object createDataStore() { return null; }
    public Object createDataSource() { return null; }
    public Object getDataSource() { return null; }
    public Object createLocalSource() { return null; }
    public Object getLocalHandler() { return null; }
    public Object createReader() { return null; }
    public Object createWriter() { return null; }
    public Object createPageHandler() { return null; }
    public Object createErrorHandler() { return null; }
    public Object getErrorHandler() { return null; }

    // ---- running ----

    private static Object first(Object... candidates) {
        for (Object o : candidates) {
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    private DataResult<S> givenResult;

    /** The result object this request fills (a new one for each run otherwise). */
    protected void setResult(DataResult<S> result) {
        this.givenResult = result;
    }

    private Object requestPart;
    private Object parserPart;

    public void execute() {
        current = null;
        Object holder = first(createReadCallback(), createEmptyTask(), newResult(), createResult(), createCache(),
                createDataHolder(), createPageState());
        if (holder instanceof ReadCallback && holder != this) {
            mode = ((ReadCallback<?>) holder).getMode();
        }
        if (holder instanceof DataResult) {
            @SuppressWarnings("unchecked")
            DataResult<S> made = (DataResult<S>) holder;
            givenResult = made;
        }
        requestPart = first(createRequest(), getRequest(), createHttpRequest(), createNetRequest(), createRemoteRequest(),
                buildRequest(), getRemoteSource(), createHttpTask(), createNetSource(), createRequestConfig(),
                createPlayer());
        if (requestPart == null && getUrlProvider() instanceof UrlProvider) {
            requestPart = new GetRequest(((UrlProvider) getUrlProvider()).getUrl());
        }
        parserPart = first(createParser(), getParser(), createResultHandler(), createResponseHandler(), createAdapter());
        Object[] parts = {createProvider(), createLoader(), createExecutor(), createPlayer(), createTaskFactory(),
                createRequestFactory(), requestPart, parserPart};
        for (Object part : parts) {
            if (part instanceof RequestEngine && part != this) {
                @SuppressWarnings("unchecked")
                RequestEngine<S> inner = (RequestEngine<S>) part;
                if (inner.callback == null || inner.callback == inner) {
                    inner.callback = this;
                }
                running = true;
                inner.execute();
                return;
            }
        }
        current = givenResult != null ? givenResult : new DataResult<S>(mode);
        current.setRequestParams(requestParams);
        running = true;
        load(current);
    }

    /** Reads the result: by default {@link #handle}. */
    public void load(DataResult<S> result) {
        handle(result);
    }

    /** Makes the HTTP call, parses the answer and hands the result on. */
    public void handle(final DataResult<S> result) {
        if (!(requestPart instanceof HttpRequest)) {
            fail(result, "没有可用的请求");
            return;
        }
        final HttpRequest http = (HttpRequest) requestPart;
        Map<String, String> form = null;
        if (http.getMethod() != HttpRequest.GET) {
            form = http.getPostParams();
            if (form == null || form.isEmpty()) {
                Map<String, String> own = getPostParams();
                form = own != null ? own : getParams();
            }
        }
        Map<String, String> query = http.getMethod() == HttpRequest.GET ? http.getParams() : null;
        call = new HttpStringRequest(http.getMethod(), http.getUrl(), http.getMethod() == HttpRequest.GET ? query : form) {
            @Override
            public void onSuccess(String response) {
                parseAndDeliver(result, response);
            }

            @Override
            public void onError(String error) {
                fail(result, "网络错误");
            }
        };
        call.execute();
    }

    @SuppressWarnings("unchecked")
    void parseAndDeliver(DataResult<S> result, String response) {
        current = result;
        RemoteParser<S> parser = parserPart instanceof RemoteParser ? (RemoteParser<S>) parserPart : null;
        if (parser != null) {
            parser.setRequest(requestParams, this instanceof BaseRequest ? (BaseRequest<S>) this : null);
        }
        try {
            List<S> list = parser != null ? parser.parse(result, response) : fetchData(result, response);
            if (list != null) {
                result.setList(list);
            }
            if (!result.isSuccessSet()) {
                result.setSuccess(list != null);
            }
        } catch (Exception e) {
            Logger.error(TAG, "解析失败：" + e);
            result.setSuccess(false);
            result.setError("JsonError");
        }
        finish(result);
    }

    /** Parses the answer when the request has no parser; none by default. */
    public List<S> fetchData(DataResult<S> result, String response) {
        return null;
    }

    private void fail(DataResult<S> result, String message) {
        result.setSuccess(false);
        result.setMessage(message);
        result.setError(message);
        finish(result);
    }

    private void finish(DataResult<S> result) {
        running = false;
        onResult(result);
    }

    /** A result for this request: to the data callback, and on to the callback handed in. */
    @Override
    public void onResult(DataResult<S> result) {
        running = false;
        if (result.getRequestParams() == null) {
            result.setRequestParams(requestParams);
        }
        if (dataCallback != null) {
            dataCallback.buildDataCallBack(result);
        }
        if (callback != null && callback != this) {
            callback.onResult(result);
        }
    }

    private DataResult<S> currentResult() {
        if (current == null) {
            current = new DataResult<S>(mode);
            current.setRequestParams(requestParams);
        }
        return current;
    }

    /** A part (or a local read in load) read this list. */
    @Override
    public void onSuccess(List<S> list) {
        DataResult<S> result = currentResult();
        result.setList(list);
        result.setSuccess(true);
        finish(result);
    }

    @Override
    public void onFailure(String message) {
        fail(currentResult(), message);
    }
}
