/*
 * Requests the questions of one point test through ExamRequest and passes the resulting list to a
 * Handler when the callback fires. The loader keeps only the handler, so one instance can load
 * several tests.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;

/**
 * Fetches the questions of a point test and hands them to the question screen's handler as
 * message 10 (the list; empty when the server refuses).
 */
public class PointTestLoader<S> {

    public static final int MSG_POINT_QUESTIONS = 10;

    private final Handler handler;

    public PointTestLoader(Context context, Handler handler) {
        this.handler = handler;
    }

    public void load(PointTest pointTest) {
        ExamRequest<S> request = new ExamRequest<S>(ExamRequestType.GET_QUESTION_BY_POINTTESTID, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                ArrayList<ExamQuestion> questions = new ArrayList<ExamQuestion>();
                // Each result item is cast to ExamQuestion, so this request type must yield
                // question entities or the cast throws. A failed or empty result still posts an
                // empty list.
                if (result.isSuccess() && result.getList() != null) {
                    for (S item : result.getList()) {
                        questions.add((ExamQuestion) item);
                    }
                }
                Message.obtain(handler, MSG_POINT_QUESTIONS, questions).sendToTarget();
            }
        });
        // The test is identified by its name, and its type code is sent as text, e.g. 3 becomes
        // "3".
        request.getParams().put("testID", pointTest.getName());
        request.getParams().put("pointOpenType", "" + pointTest.getTypeCode());
        request.execute();
    }
}
