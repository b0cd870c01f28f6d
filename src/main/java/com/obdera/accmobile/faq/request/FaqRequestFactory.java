/*
 * Turns a request's params and mode into the task that runs it: mode 0 yields a GetTask and mode 1
 * a PostTask, and replies go to a new FaqResponseHandler; no local loader or cache handler is
 * supplied.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.RequestListener;
import com.obdera.framework.net.task.TaskFactory;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.task.http.GetTask;
import com.obdera.framework.net.task.HttpTask;
import com.obdera.framework.net.task.http.PostTask;
import com.obdera.framework.net.task.http.ResponseHandler;
import com.obdera.framework.net.task.local.LocalLoader;

import java.util.Map;

public class FaqRequestFactory<S> extends TaskFactory<S> {

    /**
     * Fixed at construction; any value other than 0 or 1 matches no case, so createHttpTask
     * returns null.
     */
    private final int mode;

    public FaqRequestFactory(RequestParams requestParams, RequestListener<S> requestListener, int mode) {
        super(requestParams, requestListener);
        this.mode = mode;
    }

    @Override
    public HttpTask createHttpTask() {

        HttpTask taskRequest = null;

        // mode 0: plain url request, mode 1: url with separate form params
        switch (mode) {
            case 0:
                taskRequest = new GetTask(FaqRequestBuilder.getInstance().buildUrl(requestParams));
                break;
            case 1:
                // Overriding getParams means the form params are built from the factory's
                // requestParams each time the task asks for them, not when the task is created.
                taskRequest = new PostTask(FaqRequestBuilder.getInstance().buildPostUrl(requestParams)) {
                    @Override
                    public Map<String, String> getParams() {
                        return FaqRequestBuilder.getInstance().buildParams(FaqRequestFactory.this.requestParams);
                    }
                };
                break;
        }

        return taskRequest;
    }

    @Override
    public LocalLoader<S> createLocalLoader() {
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }

    @Override
    public ResponseHandler<S> createResponseHandler() {
        return new FaqResponseHandler<S>();
    }


}
