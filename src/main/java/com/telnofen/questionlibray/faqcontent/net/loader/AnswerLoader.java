/*
 * Starts a page load of a question's answers: the constructor builds one RequestTask from the
 * params and callback, and each call to load runs that same task, whose result goes to the
 * callback.
 */
package com.telnofen.questionlibray.faqcontent.net.loader;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.faqcontent.net.task.RequestTask;

/**
 * Loads a page of a question's answers.
 */
public class AnswerLoader {

    private final RequestTask task;

    public AnswerLoader(RequestParams params, DataCallback callback) {
        task = new RequestTask(params, callback);
    }

    public void load() {
        task.execute();
    }
}
