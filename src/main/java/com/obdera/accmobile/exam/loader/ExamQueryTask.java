/*
 * Answers exam queries from the local database, choosing the query by treating the request
 * parameters as an ExamRequestType and reporting through the inherited callback. load calls
 * queryList, then turns the returned list into either a success or a failure message. Three query
 * types use the stored user id, while the progress query reads userID from the parameters.
 */
package com.obdera.accmobile.exam.loader;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.PaperProgress;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

public class ExamQueryTask<S> extends BaseLoader<S> {

    private ResultHandler handler = new ResultHandler<S>();

    public ExamQueryTask(RequestParams params) {
        super(params);
    }

    @Override
    public void load(DataResult<S> data) {
        try {
            List<S> result = queryList(data);
            // A null or empty list both count as no data; queryList returns null for unhandled
            // types, unparsable row bounds or missing progress.
            if (result == null || result.size() <= 0) {
                callback.onFailure("\u672a\u67e5\u5230\u6570\u636e");
                return;
            }

            callback.onSuccess(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onFailure("\u67e5\u8be2\u5f02\u5e38");
        }
    }

    @SuppressWarnings("unchecked")
    private List<S> queryList(DataResult<S> data) {
        List<S> result = null;
        switch ((ExamRequestType) params) {
            case CENTER:
                result = (List<S>) ExamDao.getCenters(params.getParams().get("eduSubjectID"), AppPreferences.getUid());
                break;
            case PAPER:
                result = (List<S>) ExamDao.getPapers(params.getParams().get("centerID"), AppPreferences.getUid());
                break;
            case GET_USER_PAPER_SCORE:
                // A missing or non-numeric fromRow or toRow throws NumberFormatException here, so
                // result stays null and the caller reports no data instead of a query error.
                try {
                    result = (List<S>) ExamDao.getScoreHistory(AppPreferences.getUid(),
                                Integer.parseInt(params.getParams().get("fromRow")), Integer.parseInt(params.getParams().get("toRow")),
                                params.getParams().get("eduSubjectID"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case GET_USER_PAPER_QUESTION_INFO:
                PaperProgress paperProgress = ExamDao.getProgress(params.getParams().get("paperScoreID"),
                        params.getParams().get("userID"));
                if (paperProgress != null) {
                    // A single progress record is wrapped in a one-element list so every case
                    // hands the callback a list.
                    result = new ArrayList<>();
                    result.add((S) paperProgress);
                }
                break;
        }
        return result;
    }

}
