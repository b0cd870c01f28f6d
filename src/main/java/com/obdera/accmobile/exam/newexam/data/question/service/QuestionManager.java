/*
 * Wraps the exam question actions that go through the server: fetching a paper's questions, saving
 * and removing favourites, clearing a wrong-answer question and deleting several wrong answers,
 * each sent as an ExamRequest with a callback. Where these methods change local data, they do so
 * only after the server reports success, favourites through ExamFavoriteManager and deleted wrong
 * answers through direct SQL. Results are reported either as Handler messages or as toasts. One
 * instance is kept in a static field and built with the first Context passed to getInstance.
 */
package com.obdera.accmobile.exam.newexam.data.question.service;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * Description: 题目相关操作
 */

public class QuestionManager<S> {
    private Context context;
    /**
     * A raw-typed field, so one instance is shared by callers whatever type argument they use.
     */
    private static QuestionManager instance;

    private String flag;
    // app版本号
    private String appVersion;

    /**
     * Creates the instance on the first call only; later calls return it, and the context they
     * pass is ignored.
     */
    public static QuestionManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionManager(context);
        }
        return instance;
    }

    private QuestionManager(Context context) {
        this.context = context;
        flag = "1";
        // The app version name is read once, when the single instance is built.
        appVersion = PackageUtil.getPackageInfo(context).versionName;
    }

    /**
     * 获取某套试卷的题目
     */
    public void fetchPaperQuestionInfos(final Handler handler, ExamPaper paper, ExamCenter center,
                                        final int what) {

        // Without a network only a toast appears, and the handler receives no message at all.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpRequest request = new ExamRequest<S>(ExamRequestType.GET_USER_PAPER_QUESTION_INFOS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    // Success sends the caller's what and failure sends 10000, so the receiver
                    // must handle both codes.
                    if (result.isSuccess()) {
                        handler.sendEmptyMessage(what);
                    } else {
                        handler.sendEmptyMessage(10000);
                    }
                }
            });
            request.getParams().put("paperViewID", paper.getPaperViewId());
            request.getParams().put("paperScoreID", paper.getPaperScoreId());
            // The paper's database id is turned into text by concatenation before it is sent.
            request.getParams().put("db_id", "" + paper.getDbId());
            request.getParams().put("siteCourseID", center.getSiteCourseId());
            request.execute();
        } else {
            ToastUtil.showToast(context, "请连接网络");
        }
    }

    /**
     * 保存收藏
     */
    public void saveFavorite(final String questionId, final String siteCourseId, final ExamPaper paper) {
        HttpRequest request = new ExamRequest<S>(ExamRequestType.SAVE_FAV_QUESTIONS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess()) {
                    // Without a paper, the favourite is stored locally with index -1 and no paper
                    // view id, and no paperID goes to the server either.
                    if (paper == null) {
                        ExamFavoriteManager.insertFavorite(siteCourseId, -1, null, questionId, AppPreferences.getUid(), "0");
                    } else {
                        ExamFavoriteManager.insertFavorite(siteCourseId, paper.getPaperIndex(), paper.getPaperViewId(), questionId, AppPreferences.getUid(), "0");
                    }
                    // Both toasts use the application context held by ModelApplication, not this
                    // manager's stored context.
                    ToastUtil.showToast(ModelApplication.appContext, "收藏成功");
                } else {
                    ToastUtil.showToast(ModelApplication.appContext, "收藏失败");
                }
            }
        }, 1);
        request.getParams().put("questionID", questionId);
        request.getParams().put("siteCourseID", siteCourseId);
        if (paper != null) {
            request.getParams().put("paperID", paper.getPaperId() + "");
        }
        request.execute();
    }

    public void deleteFavorite(final String questionId, final String siteCourseId) {
        HttpRequest request = new ExamRequest<S>(ExamRequestType.DELETE_FAV_QUESTIONS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess()) {
                    // The user's local favourite row is removed only after the server confirms; on
                    // failure, local data stays as it was.
                    ExamFavoriteManager.deleteFavorite(questionId, AppPreferences.getUid());
                    ToastUtil.showToast(ModelApplication.appContext, R.string.exam_faovrite_cancel);
                } else {
                    ToastUtil.showToast(ModelApplication.appContext.getApplicationContext(), "取消收藏失败");
                }
            }
        }, 0);

        request.getParams().put("questionID", questionId);
        request.getParams().put("siteCourseID", siteCourseId);
        request.execute();
    }

    /**
     * 移除错题
     */
    public void removeErrorQuestion(final String questionId) {
        HttpRequest request = new ExamRequest<S>(ExamRequestType.UPDATE_ERROR_QUESTION, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // The server is asked to set status 1 for the question. Only success shows a
                // toast, and no local data is changed here.
                if (result.isSuccess()) {
                    ToastUtil.showToast(context, "移除错题成功");
                }
            }
        }, 1);
        request.getParams().put("questionID", questionId);
        request.getParams().put("status", "1");

        request.execute();
    }


    /**
     * 删除多个错题
     */
    public void deleteErrorQuestions(final String questionIds, final Context context, final ArrayList<String> questionList, final Handler handler) {
        // The context parameter shadows the field, so the network check, dialog and toasts here
        // use the caller's context.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpRequest request = new ExamRequest<S>(ExamRequestType.REMOVE_ERROR_QUESTIONS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    // On success, the listed questions are deleted locally first, and then 1118
                    // goes to the handler if one was given. questionIds goes to the server while
                    // questionList drives the local delete; the code does not check that they name
                    // the same questions.
                    if (result.isSuccess()) {
                        // 从本地删除错题
                        deleteLocalErrors(questionList);
                        // 通知删除成功
                        if (handler != null) handler.sendEmptyMessage(1118);
                        Toast.makeText(context, "删除题目成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "删除题目失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 0);
            request.getParams().put("questionIDS", questionIds);
            request.execute();
        } else {
            // Offline, the caller's progress dialog is dismissed here, because no callback will
            // run.
            ProgressDialogUtil.dismiss(context);
            ToastUtil.showToast(context, "请连接网络");
        }
    }

    /**
     * 从本地删除错题
     */
    private static void deleteLocalErrors(ArrayList<String> questionList) {
        // Runs one parameterised delete per id, each separately with no surrounding transaction;
        // an empty list deletes nothing.
        for (String questionId : questionList) {
            ExamDatabaseManager.getInstance().execSQL("delete from QZ_MEMBER_QUESTION_ERROR where questionID = ?", new String[]{questionId});
        }
    }

}
