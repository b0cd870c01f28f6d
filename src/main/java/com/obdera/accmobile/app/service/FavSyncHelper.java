package com.obdera.accmobile.app.service;

import android.content.Context;

import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * Sends the favourite questions kept on the device to the server in one batch
 * (SAVE_BATCH_FAVQUESTIONS); those the server took are marked sent (ExamFavoriteManager), so they
 * go once.
 */
public class FavSyncHelper<S> {
    private final ExamApi examApi;

    public FavSyncHelper(Context context) {
        examApi = new ExamApi(context);
    }

    public void sync(final List<FavoriteQuestion> favorites) {
        String favQuestions = examApi.buildFavoriteUploadParams(favorites).get("favQuestions");
        ExamRequest<S> request = new ExamRequest<S>(ExamRequestType.SAVE_BATCH_FAVQUESTIONS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess()) {
                    ExamFavoriteManager.markSent(favorites);
                }
            }
        }, 1);
        request.getParams().put("favQuestions", favQuestions);
        request.execute();
    }
}
