package com.obdera.accmobile.newexam.api.request;

import com.obdera.accmobile.newexam.api.ExamRequest;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.factory.NewExamTaskFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.request.BaseTask;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.net.request.RequestEngine;
import com.obdera.framework.net.request.RequestParams;

import java.util.List;

/**
 * A request of the question bank. Its type (an ExamRequestType) names the URL and holds the
 * parameters (ExamRequest signs them). NewExamTaskFactory gives the parts: the HTTP call (POST for
 * the types with a POST URL, else GET), the task that parses the answer, and the loader that reads
 * the local copy (read mode 1). The result goes to the callback on the main thread.
 */
public class ApiRequestBuilder<S> extends HttpRequest<S> {

    private HttpStringRequest call;

    public ApiRequestBuilder(RequestParams type, DataCallback<S> callback) {
        super(type, callback);
    }

    /** mode: the source to read (0 the server, 1 the local copy). */
    public ApiRequestBuilder(RequestParams type, DataCallback<S> callback, int mode) {
        super(type, callback, mode);
    }

    @Override
    public NewExamTaskFactory<S> createTaskFactory() {
        int method = ExamRequest.getInstance().getPostUrl(requestParams).length() > 0 ? 1 : 0;
        return new NewExamTaskFactory<S>(requestParams, this, method);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute() {
        NewExamTaskFactory<S> factory = createTaskFactory();
        if (mode == DataResult.LOCAL) {
            Object loader = factory.createLoader();
            if (loader instanceof RequestEngine) {
                ((RequestEngine<S>) loader).setCallback(this);
                ((RequestEngine<S>) loader).execute();
                return;
            }
        }
        final com.obdera.framework.net.request.http.HttpRequest http = factory.createRequest();
        final BaseTask<S> task = factory.createTask();
        task.setRequestType(requestParams);
        call = new HttpStringRequest(http.getMethod(), http.getUrl(), http.getParams()) {
            @Override
            public void onSuccess(String response) {
                DataResult<S> result = new DataResult<S>(DataResult.REMOTE);
                result.setRequestParams(requestParams);
                try {
                    List<S> list = task.fetchData(result, response);
                    result.setList(list);
                    if (!result.isSuccessSet()) {
                        result.setSuccess(list != null);
                    }
                } catch (RuntimeException e) {
                    result.setSuccess(false);
                    result.setError("JsonError");
                }
                onResult(result);
            }

            @Override
            public void onError(String error) {
                DataResult<S> result = new DataResult<S>(DataResult.REMOTE);
                result.setRequestParams(requestParams);
                result.setSuccess(false);
                result.setError(error);
                result.setMessage("网络错误");
                onResult(result);
            }
        };
        call.execute();
    }

    /** The parameters the next call sends: those of the request type. */
    @Override
    public ExamRequestType.Params getParams() {
        return ((ExamRequestType) requestParams).getParams();
    }

    /** The request type (its parameters are those the next call sends). */
    @Override
    public ExamRequestType getRequest() {
        return (ExamRequestType) requestParams;
    }

    /** The request type, which holds the parameters the next call sends. */
    public RequestParams getParamBuilder() {
        return requestParams;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

}
