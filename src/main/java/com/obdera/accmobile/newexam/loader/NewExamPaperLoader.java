/*
 * Serves exam paper lists from the local database instead of the network. load runs a query chosen
 * by request type and reports through the inherited callback. Only GET_PAPERS has a query. Every
 * other type yields null and so ends in onFailure.
 */
package com.obdera.accmobile.newexam.loader;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;

import java.util.List;

public class NewExamPaperLoader<S> extends BaseLoader<S> {

    public NewExamPaperLoader(RequestParams params) {
        super(params);
    }

    @Override
    public void load(DataResult<S> request) {
        try {
            List<S> list = queryPapers(request);
            // A null or empty result reports failure ("未查到数据"). A thrown exception reports a
            // separate failure message, so the callback always receives exactly one outcome.
            if (list != null && list.size() > 0) {
                callback.onSuccess(list);
            } else {
                callback.onFailure("未查到数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("查询异常");
        }
    }


    private List<S> queryPapers(DataResult<S> result) {
        List<S> listModel = null;

        // requestParams must be an ExamRequestType, or the cast throws. That exception is caught
        // in load.
        switch ((ExamRequestType) requestParams) {
            case GET_PAPERS:
                // Papers are looked up by centerID for the current uid.
                String centerId = requestParams.getParams().get("centerID");
                // An unchecked cast: the caller's S must match the element type that
                // NewExamPaperApi returns.
                listModel = (List<S>) NewExamPaperApi.getPapers(centerId, AppPreferences.getUid());
                break;

            default:
                break;
        }
        return listModel;
    }
}
