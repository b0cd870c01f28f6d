/*
 * Stores the favorite flag of each question in a parsed paper on a new background thread, so the
 * caller returns at once. Every question in the paper's question list produces one FavoriteApi
 * write, tagged with the current uid.
 */
package com.obdera.accmobile.newexam.jsonparse;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

import java.util.List;

public class FavoriteSaver {

    /**
     * 在后台线程中保存试卷中各题的收藏状态
     *
     * @param questionBean 试卷
     */
    public static void saveFavorites( final NewExamQuestionBean questionBean) {
        // A new thread starts on each call, and the caller does not wait for it. The writes may
        // finish after the method returns, and no result or error is reported back.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A null bean, a null paperShow, or a null or empty question list each end the
                // thread without writing anything.
                if (questionBean != null) {
                    NewExamQuestionBean.PaperShowBean paperShow = questionBean.getPaperShow();
                    if (paperShow != null) {
                        List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questionList = paperShow.getQuestions();
                        if (questionList != null) {
                            if (questionList.size() > 0) {
                                for (int i = 0; i < questionList.size(); i++) {
                                    NewExamQuestionBean.PaperShowBean.QuestionsBean questions = questionList.get(i);
                                    // One write per question, keyed by parent ID, question ID and
                                    // the current uid.
                                    FavoriteApi.saveFavorite(questions.getParentID(),
                                            questions.getQuestionID(),
                                            AppPreferences.getUid(),
                                            "1",
                                            questions.getIsFav());
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }
}
