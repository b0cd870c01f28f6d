package com.obdera.accmobile.exam.task;

import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

/**
 * Readies the papers of an exam centre from the server: build fetches the parts (question types)
 * of the centre's papers, sync fetches the centre's paper list; both keep what they read in the
 * exam database and then tell the callback, when there is one.
 */
public class PaperBuildTask<S> {

    public void build(String centerId, DataCallback<S> callback) {
        request(ExamRequestType.PAPERPART, centerId, callback);
    }

    public void sync(String centerId, DataCallback<S> callback) {
        request(ExamRequestType.PAPER, centerId, callback);
    }

    private void request(ExamRequestType type, String centerId, final DataCallback<S> callback) {
        ExamRequest<S> request = new ExamRequest<S>(type, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (callback != null) {
                    callback.buildDataCallBack(result);
                }
            }
        });
        request.getParams().put("centerID", centerId);
        request.execute();
    }
}
