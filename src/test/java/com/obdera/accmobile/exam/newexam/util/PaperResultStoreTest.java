/*
 * Saves one hand-in of paper 4011 through ExamSaveUtils.savePaperResult and reads it back through
 * ExamDao and ExamDbService. Two answers go in: 7001 judged right (state 1, 2 points) and 7003
 * judged wrong (state -1, 0 points). The record id returned by the save is the key for reading
 * each answer's result back.
 */
package com.obdera.accmobile.exam.newexam.util;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.db.ExamDbService;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A handed-in paper (job 53) as the paper list and the records read it back: one hand-in, the
 * right answers counted, and each answer with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperResultStoreTest {

    /**
     * Builds an answer already judged. Here state 1 means right and -1 means wrong, as the final
     * loop checks.
     */
    private static QuestionAnswer answer(String id, String given, int state, float score) {
        QuestionAnswer a = new QuestionAnswer(id, "501", given, false);
        a.setResultState(state);
        a.setScore(score);
        return a;
    }

    @Test
    public void aHandInIsKeptWithItsAnswersAndCounts() {
        AppPreferences.setUid("100001");
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(401);
        paper.setPaperViewId("4011");
        paper.setPaperName("第一章 会计概述");
        paper.setTotalScore("8");
        ExamCenter center = new ExamCenter();
        center.setCenterId("301");
        center.setCenterName("章节练习");
        center.setSiteCourseId("501");
        center.setCourseId("1001");
        HashMap<String, QuestionAnswer> answers = new HashMap<>();
        answers.put("7001", answer("7001", "B", 1, 2));
        // Both answers are keyed by their question id.
        answers.put("7003", answer("7003", "AD", -1, 0));
        ExamResultBean result = new ExamResultBean();
        // The total of 2 equals the score of the one right answer.
        result.setScore(2);
        result.setSpendTime(95);

        // The returned id identifies this hand-in and is used to fetch its answers below.
        long record = ExamSaveUtils.savePaperResult(paper, center, 0, answers, result);

        assertEquals(1, ExamDao.countFinished("100001", "4011"));
        // Only 7001 has state 1, so the right count is 1.
        assertEquals(1, ExamDao.countRight("100001", "4011"));
        // Both answers count as done, including the wrong one.
        assertEquals(2, ExamDao.countDoneQuestions("100001", "4011"));
        ArrayList<QuestionResult> kept = ExamDbService.getQuestionResults((int) record);
        assertEquals(2, kept.size());
        // HashMap order is not fixed, so each result is checked against its own id rather than by
        // position.
        for (QuestionResult r : kept) {
            assertEquals("7001".equals(r.getQuestionId()) ? 1 : -1, r.getResultState());
        }
    }
}
