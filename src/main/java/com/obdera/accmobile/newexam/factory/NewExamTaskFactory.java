/*
 * Assembles the network pieces for one exam request: a request, a loader, no cache, and a task
 * that parses the response. The type chosen at construction picks POST or GET. The URLs and the
 * POST form map all come from the ExamRequest singleton, built from the same requestParams that
 * are handed to the base factory.
 */
package com.obdera.accmobile.newexam.factory;

import com.obdera.accmobile.newexam.api.ExamRequest;
import com.obdera.accmobile.newexam.jsonparse.NewExamTask;
import com.obdera.accmobile.newexam.loader.NewExamPaperLoader;
import com.obdera.framework.net.core.BaseTaskFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.BaseCache;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.net.core.request.BaseTask;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.RequestParams;

import java.util.Map;

public class NewExamTaskFactory<S> extends BaseTaskFactory<S> {

    /**
     * 请求类型，1为post，其它为get
     */
    private int type;

    public NewExamTaskFactory(RequestParams params, ReadCallback<S> callBack, int type) {
        super(params, callBack);
        this.type = type;
    }

    @Override
    public BaseRequest createRequest() {

        // Type 1 gives a POST whose body map is built when getParams is called. Any other value
        // gives a GET to the URL that getRequestUrl builds.
        if (type == 1) {
            return new PostRequest(ExamRequest.getInstance().getPostUrl(this.requestParams)) {
                @Override
                public Map<String, String> getParams() {
                    // The qualified this reaches the factory's requestParams from inside the
                    // anonymous request subclass.
                    return ExamRequest.getInstance().buildParams(NewExamTaskFactory.this.requestParams);
                }
            };
        } else {
            return new GetRequest(ExamRequest.getInstance().getRequestUrl(this.requestParams));
        }
    }

    /**
     * 提供自定义的Loader
     */
    @Override
    public BaseLoader<S> createLoader() {
        // The loader reads papers from the local database using the same request params.
        return new NewExamPaperLoader<S>(this.requestParams);
    }

    @Override
    public BaseCache createCache() {
        // Returning null supplies no cache object for these requests.
        return null;
    }

    @Override
    public BaseTask<S> createTask() {
        return new NewExamTask<S>();
    }
}
