package com.obdera.accmobile.newexam.api.request;

import com.obdera.accmobile.newexam.api.ExamRequest;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.factory.NewExamTaskFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * A request of the question bank. Its type (an ExamRequestType) names the URL and holds the
 * parameters (ExamRequest signs them); NewExamTaskFactory builds the call, the local loader and the
 * parser. Types with a POST URL are sent as POST, the others as GET. The result goes to the
 * callback on the main thread.
 */
public class ApiRequestBuilder<S> extends HttpRequest<S> {

    public ApiRequestBuilder(RequestParams type, DataCallback<S> callback) {
        super(type, callback);
    }

    @Override
    public Object createTaskFactory() {
        int method = ExamRequest.getInstance().getPostUrl(requestParams).length() > 0 ? 1 : 0;
        return new NewExamTaskFactory<S>(requestParams, this, method);
    }

    /** The parameters the next call sends: those of the request type. */
    @Override
    public ExamRequestType.Params getParams() {
        return ((ExamRequestType) requestParams).getParams();
    }

    /** The request type, which holds the parameters the next call sends. */
    public RequestParams getParamBuilder() {
        return requestParams;
    }

    /** The request type (its parameters are those the next call sends). */
    @Override
    public ExamRequestType getRequest() {
        return (ExamRequestType) requestParams;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /** Sends the request (the same as execute). */
    public void request() {
        execute();
    }

    public void startRequest() {
        execute();
    }
}
