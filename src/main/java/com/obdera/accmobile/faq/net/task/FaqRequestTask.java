package com.obdera.accmobile.faq.net.task;

import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.faq.request.loader.FaqListLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * Loads the exam question a course question was asked about (key "question").
 */
public class FaqRequestTask<S> extends FaqListLoader<S> {

    public FaqRequestTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback, ExamQuestion.class, "question");
    }
}
