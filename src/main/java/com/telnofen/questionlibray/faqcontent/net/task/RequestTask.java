package com.telnofen.questionlibray.faqcontent.net.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.TaskListener;

/**
 * Loads a question's page data (the question, its answers, the report reasons) through
 * FaqTaskFactory and hands the result to the callback.
 */
public class RequestTask {

    /** The task's listener: the result, from whichever hook the task tells, goes to the callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Listener implements TaskListener, DataCallback {
        private final DataCallback callback;

        Listener(DataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(DataResult result) {
            callback.buildDataCallBack(result);
        }

        @Override
        public void buildDataCallBack(DataResult result) {
            callback.buildDataCallBack(result);
        }
    }

    private final RequestParams params;
    private final DataCallback callback;

    public RequestTask(RequestParams params, DataCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        new FaqTaskFactory(params, new Listener(callback)).execute();
    }
}
