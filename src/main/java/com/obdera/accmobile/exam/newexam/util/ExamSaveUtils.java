/*
 * Turns a handed-in practice's answers into local rows and server requests. savePaperResult writes
 * one score row, then for each answer a paper-question row and a done-question row, plus a
 * wrong-question row when the answer was judged wrong. It then sends the score with its answers in
 * one sync request. The score row goes in first because its row id ties the other rows and the
 * sent record to it. The other two methods each handle one kind of practice without touching the
 * paper tables.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.util.ExamJsonUtil;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what a handed-in practice yields. A paper: its score record with each answer, sent to the
 * server (同步记录; its answer marks the record sent), the questions done, and the wrong ones in the
 * user's wrong questions. A self-help practice: the wrong ones in the wrong questions. A point
 * test: the answers sent to the server.
 */
public class ExamSaveUtils {

    /** The row id of the score record kept. */
    public static long savePaperResult(ExamPaper paper, ExamCenter center, int cmd,
                                       HashMap<String, QuestionAnswer> answers, ExamResultBean result) {
        // One user id and one timestamp are taken up front, so every row and the sent record of
        // this hand-in carry the same values.
        String user = AppPreferences.getUid();
        String now = DateUtil.format(new Date());
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        ContentValues score = new ContentValues();
        score.put("paperViewID", paper.getPaperViewId());
        score.put("paperId", "" + paper.getPaperId());
        score.put("paperName", paper.getPaperName());
        score.put("userID", user);
        score.put("siteCourseID", center.getSiteCourseId());
        score.put("centerName", center.getCenterName());
        score.put("subjectId", center.getCourseId());
        score.put("paperScore", paper.getTotalScore());
        score.put("totalScore", "" + result.getScore());
        score.put("spendTime", result.getSpendTime());
        score.put("createTime", now);
        // Its row id becomes paperScoreID in each answer row and in the sent record, linking them
        // to this score.
        long scoreId = db.insert("QZ_MEMBER_PAPER_SCORE", null, score);
        List<Map<String, Object>> given = new ArrayList<Map<String, Object>>();
        for (QuestionAnswer answer : answers.values()) {
            ContentValues row = new ContentValues();
            row.put("questionID", answer.getQuestionId());
            row.put("paperScoreID", scoreId);
            row.put("userAnswer", answer.getUserAnswer());
            row.put("userScore", answer.getScore());
            // Wrong (-1) is stored as 0 and other states as they are, so a right answer stores 1
            // and a pending subjective one 2.
            row.put("result", answer.getResultState() == -1 ? 0 : answer.getResultState());
            row.put("createTime", now);
            db.insert("QZ_MEMBER_PAPER_QUESTION", null, row);
            // The sent answer list holds exactly the columns and values of the stored row,
            // paperScoreID included.
            given.add(valuesOf(row));
            ContentValues done = new ContentValues();
            done.put("paperViewId", paper.getPaperViewId());
            done.put("questionId", answer.getQuestionId());
            // Only a right answer counts as 1 here: with states 1, -1 and 2 the done rows get 1, 0
            // and 0, while the answer rows above get 1, 0 and 2.
            done.put("result", answer.getResultState() == 1 ? 1 : 0);
            done.put("userAnswer", answer.getUserAnswer());
            done.put("userID", user);
            done.put("updateTime", now);
            db.insert("QZ_MEMBER_DONE_QUESTION", null, done);
            // Pending subjective answers (state 2) are not wrong yet, so only -1 adds a
            // wrong-question row, and that row starts unresolved.
            if (answer.getResultState() == -1) {
                ContentValues error = new ContentValues();
                error.put("questionID", answer.getQuestionId());
                error.put("paperViewID", paper.getPaperViewId());
                error.put("siteCourseID", center.getSiteCourseId());
                error.put("subjectId", center.getCourseId());
                error.put("userID", user);
                error.put("userAnswer", answer.getUserAnswer());
                error.put("createTime", now);
                error.put("lastTime", now);
                error.put("resolved", 0);
                db.insert("QZ_MEMBER_QUESTION_ERROR", null, error);
            }
        }
        // The server record repeats the score row's fields under its own key names (eduSubjectID
        // where the row has subjectId), adds the center's id and carries the answer list.
        Map<String, Object> sent = new HashMap<String, Object>();
        sent.put("paperScoreID", scoreId);
        sent.put("paperViewID", paper.getPaperViewId());
        sent.put("paperID", paper.getPaperId());
        sent.put("paperName", paper.getPaperName());
        sent.put("centerID", center.getCenterId());
        sent.put("centerName", center.getCenterName());
        sent.put("eduSubjectID", center.getCourseId());
        sent.put("totalScore", "" + result.getScore());
        sent.put("spendTime", result.getSpendTime());
        sent.put("createTime", now);
        sent.put("questionList", given);
        List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
        // The request takes a list of scores, so this single record is wrapped in a one-element
        // list.
        scores.add(sent);
        ExamRequest<Object> sync = new ExamRequest<Object>(ExamRequestType.SYNPAPERSCOREBATCH, null, 1);
        sync.getParams().put("paperScores", ExamJsonUtil.toJson(scores));
        sync.execute();
        return scoreId;
    }

    /**
     * ContentValues.valueSet gives each column with its value, so the map holds the same keys the
     * row was inserted with.
     */
    private static Map<String, Object> valuesOf(ContentValues row) {
        Map<String, Object> values = new HashMap<String, Object>();
        for (Map.Entry<String, Object> value : row.valueSet()) {
            values.put(value.getKey(), value.getValue());
        }
        return values;
    }

    /** The wrong answers of a self-help practice go to the user's wrong questions of the course. */
    public static void saveCustomExamResult(Context context, HashMap<String, ExamQuestion> questions,
                                            HashMap<String, QuestionAnswer> answers,
                                            HashMap<String, Integer> questionTimes, String courseId) {
        // Answers are skipped when the map is null or their question isn't in it. Each wrong one
        // first gets the user's answer and the current time set on the caller's question object,
        // and that object is then what the DAO stores.
        for (QuestionAnswer answer : answers.values()) {
            ExamQuestion question = questions == null ? null : questions.get(answer.getQuestionId());
            if (question != null && answer.getResultState() == -1) {
                question.setUserAnswer(answer.getUserAnswer());
                question.setLastTime(DateUtil.format(new Date()));
                MemberQuestionDao.insertQuestion(AppPreferences.getUid(), question, null, 5, question.getSubjectId());
            }
        }
    }

    /** The answers of a point test, sent to the server (questionID, userAnswer, result 1 right / 0 wrong). */
    public static void savePointTestResult(Context context, PointTest pointTest,
                                           HashMap<String, ExamQuestion> questions,
                                           HashMap<String, QuestionAnswer> answers) {
        // Every answer is sent, so wrong and still-pending ones both go as result 0; with no
        // answers the request is still sent.
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        for (QuestionAnswer answer : answers.values()) {
            Map<String, String> record = new HashMap<String, String>();
            record.put("questionID", answer.getQuestionId());
            record.put("userAnswer", answer.getUserAnswer());
            record.put("result", answer.getResultState() == 1 ? "1" : "0");
            records.add(record);
        }
        ExamRequest<Object> request = new ExamRequest<Object>(ExamRequestType.SAVE_POINTTEXT_QZ_RESULT, null, 1);
        request.getParams().put("testID", pointTest.getName());
        request.getParams().put("results", ExamJsonUtil.toJson(records));
        request.execute();
    }
}
