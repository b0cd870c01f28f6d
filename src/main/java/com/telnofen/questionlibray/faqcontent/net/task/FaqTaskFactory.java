/*
 * A BaseNetTask subclass for question-library requests. It builds the request from the URL that
 * FaqRequestBuilder gives for the task's request action, supplies no cache and no hook, and picks
 * a response parser by action.
 */
package com.telnofen.questionlibray.faqcontent.net.task;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.BaseNetTask;
import com.obdera.framework.net.task.TaskListener;
import com.obdera.framework.net.task.cache.TaskCache;
import com.obdera.framework.net.task.hook.TaskHook;
import com.obdera.framework.net.task.part.SimpleTaskRequest;
import com.obdera.framework.net.task.part.TaskParser;
import com.obdera.framework.net.task.part.TaskRequest;
import com.telnofen.questionlibray.faqcontent.response.AnswerListParser;
import com.telnofen.questionlibray.faqcontent.response.QuestionDetailParser;
import com.telnofen.questionlibray.faqcontent.response.ReportReasonListParser;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;

public class FaqTaskFactory extends BaseNetTask {

    public FaqTaskFactory(RequestParams params, TaskListener callback) {
        super(params, callback);
    }

    @Override
    public TaskRequest createRequest() {
        //builder
        FaqRequestBuilder builder = new FaqRequestBuilder();
        // requestAction is inherited from BaseNetTask and chooses the endpoint URL.
        return new SimpleTaskRequest(builder.getUrl(requestAction));
    }

    @Override
    public TaskCache createCache() {
        return null;
    }

    @Override
    public TaskHook createHook() {
        return null;
    }

    @Override
    public TaskParser createParser() {
        //construct parser
        TaskParser parser = null;
        // requestAction must be a FaqRequestType; any other type throws ClassCastException.
        FaqRequestType action = (FaqRequestType) requestAction;
        // Only question detail, answer detail and the report-reason list get a parser; every other
        // action returns null.
        switch (action) {

            case GET_QUESTION_DETAIL:
                parser = new QuestionDetailParser();
                break;
            case GET_ANSWER_DETAIL:
                parser = new AnswerListParser();
                break;
            case GET_JUBAO_LIST:
                parser = new ReportReasonListParser();
                break;

        }
        return parser;
    }
}
