package com.obdera.accmobile.newexam.db.dao;

import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Keeps the questions of a practice answered wrong in the wrong-question log of the device
 * (QZ_MEMBER_QUESTION_ERROR, which ErrorRecordQuery reads): an objective question whose answer is
 * not the right one. synStatus "1" marks the practice as submitted, "0" as left unfinished.
 */
public class WrongQuestionRecorder {

    public static void save(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String userId,
                            String eduSubjectId, String paperName, String synStatus, String bizCode, String bizId,
                            String paperViewId, String cmd) {
        if (questions == null) {
            return;
        }
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean q : questions) {
            if (!isWrong(q)) {
                continue;
            }
            db.execSQL("delete from QZ_MEMBER_QUESTION_ERROR where questionID = ? and userID = ?",
                    new Object[]{q.getQuestionID(), userId});
            db.execSQL("insert into QZ_MEMBER_QUESTION_ERROR (synStatus, siteCourseID, questionID, paperViewID, userID,"
                            + " userAnswer, createTime, resolved, subjectId) values (?, ?, ?, ?, ?, ?, ?, 0, ?)",
                    new Object[]{synStatus, eduSubjectId, q.getQuestionID(), paperViewId, userId, q.getUserAnswer(),
                            DateUtil.format(new Date()), eduSubjectId});
        }
    }

    /** An answered objective question whose answer differs from the right one. */
    static boolean isWrong(NewExamQuestionBean.PaperShowBean.QuestionsBean q) {
        String answer = q.getUserAnswer();
        String right = q.getRightAnswer();
        return answer != null && answer.length() > 0 && right != null && right.length() > 0
                && q.getOptions() != null && !q.getOptions().isEmpty() && !answer.equals(right);
    }
}
