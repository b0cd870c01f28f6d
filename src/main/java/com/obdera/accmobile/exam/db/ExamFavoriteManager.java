package com.obdera.accmobile.exam.db;

import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The favourite questions of the old engine on the device (table QZ_MEMBER_FAV_QUES) and the
 * questions kept with the papers (QZ_QUESTION, QZ_QUESTION_OPTION). synStatus "1" marks a
 * favourite still to be sent to the server, "0" one the server has.
 */
public class ExamFavoriteManager {

    private static ExamDatabaseManager db() {
        return ExamDatabaseManager.getInstance();
    }

    /** Keeps a favourite confirmed by the server: paper index and paper view id of where it was met. */
    public static void insertFavorite(String siteCourseId, int paperIndex, String paperViewId, String questionId,
                                      String userId, String synStatus) {
        db().execSQL("delete from QZ_MEMBER_FAV_QUES where questionID = ? and userID = ?",
                new Object[]{questionId, userId});
        db().execSQL("insert into QZ_MEMBER_FAV_QUES (siteCourseID, rowNum, paperViewId, questionID, userID, synStatus, createTime)"
                        + " values (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{siteCourseId, paperIndex, paperViewId, questionId, userId, synStatus,
                        DateUtil.format(new Date())});
    }

    public static void insertFavorite(String siteCourseId, String paperIndex, String paperViewId, String questionId,
                                      String userId, String synStatus) {
        int index;
        try {
            index = Integer.parseInt(paperIndex);
        } catch (NumberFormatException e) {
            index = -1;
        }
        insertFavorite(siteCourseId, index, paperViewId, questionId, userId, synStatus);
    }

    /** Keeps a favourite made offline, to be sent later (synStatus "1"). */
    public static void saveLocalFavorite(String siteCourseId, String chapterId, int paperId, String questionId,
                                         String userId, String synStatus) {
        db().execSQL("delete from QZ_MEMBER_FAV_QUES where questionID = ? and userID = ?",
                new Object[]{questionId, userId});
        db().execSQL("insert into QZ_MEMBER_FAV_QUES (siteCourseID, chapterID, paperViewId, questionID, userID, synStatus, createTime)"
                        + " values (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{siteCourseId, chapterId, paperId, questionId, userId, synStatus,
                        DateUtil.format(new Date())});
    }

    /** Favourites kept offline that the server took: marked sent (synStatus "0"). */
    public static void markSent(List<FavoriteQuestion> favorites) {
        for (FavoriteQuestion q : favorites) {
            db().execSQL("update QZ_MEMBER_FAV_QUES set synStatus = ? where questionID = ? and userID = ?",
                    new Object[]{"0", q.getQuestionId(), q.getUserId()});
        }
    }

    public static boolean isLocalFavorite(String questionId, String userId) {
        Cursor c = db().rawQuery("select _id from QZ_MEMBER_FAV_QUES where questionID = ? and userID = ?",
                new String[]{questionId, userId});
        try {
            return c != null && c.moveToFirst();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static void deleteFavorite(String questionId, String userId) {
        db().execSQL("delete from QZ_MEMBER_FAV_QUES where questionID = ? and userID = ?",
                new Object[]{questionId, userId});
    }

    /** The signed-in user's favourites with a sync status (they are sent as his). */
    public static List<FavoriteQuestion> getFavorites(String synStatus) {
        List<FavoriteQuestion> list = new ArrayList<>();
        Cursor c = db().rawQuery("select siteCourseID, chapterID, questionID, userID from QZ_MEMBER_FAV_QUES where synStatus = ? and userID = ?",
                new String[]{synStatus, AppPreferences.getUid()});
        if (c == null) {
            return list;
        }
        while (c.moveToNext()) {
            FavoriteQuestion q = new FavoriteQuestion();
            q.setSiteCourseId(c.getString(0));
            q.setChapterId(c.getString(1));
            q.setQuestionId(c.getString(2));
            q.setUserId(c.getString(3));
            list.add(q);
        }
        c.close();
        return list;
    }

    /** A question kept on the device with its options, or null. */
    public static ExamQuestion getQuestion(String questionId) {
        Cursor c = db().rawQuery("select _id, parentID, quesTypeID, quesViewType, content, answer, analysis, score, splitScore"
                + " from QZ_QUESTION where _id = ?", new String[]{questionId});
        if (c == null) {
            return null;
        }
        ExamQuestion q = null;
        if (c.moveToFirst()) {
            q = new ExamQuestion();
            q.setQuestionId(c.getString(0));
            q.setParentId(c.getString(1));
            q.setQuesType(c.getInt(2));
            q.setQuesTypeId(c.getInt(2));
            q.setQuesViewType(c.getString(3));
            q.setContent(c.getString(4));
            q.setAnswer(c.getString(5));
            q.setRightAnswer(c.getString(5));
            q.setAnalysis(c.getString(6));
            q.setScore(c.getFloat(7));
            q.setSplitScore(c.getFloat(8));
            q.setOptions(getOptions(questionId));
        }
        c.close();
        return q;
    }

    private static List<QuestionOption> getOptions(String questionId) {
        List<QuestionOption> options = new ArrayList<>();
        Cursor c = db().rawQuery("select _id, quesOption, quesValue, sequence from QZ_QUESTION_OPTION where questionID = ? order by sequence",
                new String[]{questionId});
        if (c == null) {
            return options;
        }
        while (c.moveToNext()) {
            QuestionOption o = new QuestionOption();
            o.setOptionId(c.getInt(0));
            o.setQuestionId(Integer.parseInt(questionId));
            o.setQuesOption(c.getString(1));
            o.setQuesValue(c.getString(2));
            o.setSequence(c.getInt(3));
            options.add(o);
        }
        c.close();
        return options;
    }

    /**
     * The favourite questions (sourceType 1) or the unresolved wrong questions (others) of a
     * subject kept on the device; never null.
     */
    public static ArrayList<ExamQuestion> getQuestionList(Integer sourceType, String eduSubjectId) {
        ArrayList<ExamQuestion> list = new ArrayList<>();
        String sql = sourceType != null && sourceType == 1
                ? "select questionID from QZ_MEMBER_FAV_QUES where siteCourseID = ? and userID = ?"
                : "select questionID from QZ_MEMBER_QUESTION_ERROR where siteCourseID = ? and (resolved is null or resolved = 0)";
        Cursor c = db().rawQuery(sql, sourceType != null && sourceType == 1
                ? new String[]{eduSubjectId, AppPreferences.getUid()}
                : new String[]{eduSubjectId});
        if (c == null) {
            return list;
        }
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        for (String id : ids) {
            ExamQuestion q = getQuestion(id);
            if (q != null) {
                list.add(q);
            }
        }
        return list;
    }

    /**
     * The key of a paper record's answers: the local row id of its score record, or the record's
     * own id (paperScoreID) when the phone has no copy (the answers asked of the server are kept
     * under it).
     */
    public static int getRecordId(String paperScoreId) {
        Cursor c = db().rawQuery("select _id from QZ_MEMBER_PAPER_SCORE where paperscoreid = ?", new String[]{paperScoreId});
        if (c == null) {
            return 0;
        }
        int id = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return id == 0 ? Integer.parseInt(paperScoreId) : id;
    }

    /**
     * The answer as the favourites keep it: the letters of a multiple choice question (type 2) in
     * order, any other answer trimmed.
     */
    public static String getFavoriteAnswer(int questionType, String siteCourseId, String userAnswer, String paperId,
                                           String examId) {
        if (userAnswer == null) {
            return "";
        }
        String answer = userAnswer.trim();
        if (questionType == 2) {
            char[] letters = answer.toCharArray();
            Arrays.sort(letters);
            return new String(letters);
        }
        return answer;
    }
}
