package com.obdera.accmobile.exam.db;

import android.database.Cursor;

import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a downloaded paper back from the exam database for the question screen: its questions in
 * order (by part, then by sequence), the part each question belongs to, and the answers kept
 * for a paper record.
 */
public class ExamDbService {

    private static final String PAPER_QUESTIONS = "select a.questionID, b.partName from qz_paper_question as a"
            + " left join qz_paper_part as b on a.partID = b.partID"
            + " where a.paperID = ? and a.centerid = ? order by b.sequence, a.sequence";

    /** The ids of the paper's questions (under the centre) in the order they are answered. */
    public static ArrayList<String> getQuestionIds(int paperId, String centerId) {
        ArrayList<String> ids = new ArrayList<String>();
        Cursor c = ExamDatabaseManager.getInstance().rawQuery(PAPER_QUESTIONS, new String[]{"" + paperId, centerId});
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    /** For each question of the paper, its part: the part's name and place, and the question's place in it. */
    public static HashMap<String, ChapterInfo> getChapterMap(int paperId, String centerId) {
        HashMap<String, ChapterInfo> chapters = new HashMap<String, ChapterInfo>();
        Cursor c = ExamDatabaseManager.getInstance().rawQuery(PAPER_QUESTIONS, new String[]{"" + paperId, centerId});
        String part = null;
        int typeIndex = 0;
        int indexInType = 0;
        while (c.moveToNext()) {
            String name = c.getString(1) == null ? "" : c.getString(1);
            if (part == null || !part.equals(name)) {
                part = name;
                typeIndex++;
                indexInType = 0;
            }
            indexInType++;
            ChapterInfo chapter = new ChapterInfo();
            chapter.setQuestionId(c.getString(0));
            chapter.setTypeName(name);
            chapter.setTypeIndex(typeIndex);
            chapter.setIndexInType(indexInType);
            chapters.put(c.getString(0), chapter);
        }
        c.close();
        return chapters;
    }

    /** Each question id of the paper with its position in the paper. */
    public static HashMap<String, Integer> getIndexMap(int paperId, String centerId) {
        return indexOf(getQuestionIds(paperId, centerId));
    }

    /** Each question id of the list with its position in the list. */
    public static HashMap<String, Integer> buildIndexMap(ArrayList<ExamQuestion> questions) {
        ArrayList<String> ids = new ArrayList<String>();
        for (ExamQuestion q : questions) {
            ids.add(q.getQuestionId());
        }
        return indexOf(ids);
    }

    private static HashMap<String, Integer> indexOf(ArrayList<String> ids) {
        HashMap<String, Integer> index = new HashMap<String, Integer>();
        for (int i = 0; i < ids.size(); i++) {
            index.put(ids.get(i), i);
        }
        return index;
    }

    /** The questions answered in a paper record (its local row id). */
    public static ArrayList<String> getDoneQuestionIds(int recordId) {
        ArrayList<String> ids = new ArrayList<String>();
        for (QuestionResult r : getQuestionResults(recordId)) {
            ids.add(r.getQuestionId());
        }
        return ids;
    }

    /** The answers kept for a paper record, with each question's right answer. */
    public static ArrayList<QuestionResult> getQuestionResults(int recordId) {
        ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
        Cursor c = ExamDatabaseManager.getInstance().rawQuery(
                "select a.questionID, a.userAnswer, a.userScore, a.result, b.answer from QZ_MEMBER_PAPER_QUESTION as a"
                        + " left join qz_question as b on a.questionID = b._id where a.paperScoreID = ?",
                new String[]{"" + recordId});
        while (c.moveToNext()) {
            QuestionResult r = new QuestionResult();
            r.setQuestionId(c.getString(0));
            r.setUserAnswer(c.getString(1));
            r.setScore(c.getString(2));
            r.setResultState(c.getInt(3) == 0 ? -1 : c.getInt(3));
            r.setRightAnswer(c.getString(4));
            results.add(r);
        }
        c.close();
        return results;
    }

    /** The score of a question, 0 when it is not kept. */
    public static float getQuestionScore(String questionId) {
        Cursor c = ExamDatabaseManager.getInstance().rawQuery("select score from qz_question where _id = ?",
                new String[]{questionId});
        try {
            return c.moveToFirst() ? c.getFloat(0) : 0f;
        } finally {
            c.close();
        }
    }
}
