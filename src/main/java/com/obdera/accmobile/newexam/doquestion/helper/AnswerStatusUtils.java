package com.obdera.accmobile.newexam.doquestion.helper;

import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;

/**
 * Reads an answer-card status, the value of UserAnswer.getUswerAnswerResult(): 1 right, -1 wrong,
 * 2 not answered, 3 answered but not judged (subjective), 0 not looked at yet.
 */
public class AnswerStatusUtils {

    public static boolean isRight(int status) {
        return status == UserAnswer.CORRECT_ANSWER;
    }

    public static boolean isWrong(int status) {
        return status == UserAnswer.ERROR_ANSWER;
    }

    /** A multiple-choice answer with a wrong option below -1; the engine reports none today. */
    public static boolean isPartlyWrong(int status) {
        return status < UserAnswer.ERROR_ANSWER;
    }

    public static boolean isDone(int status) {
        return status == UserAnswer.HAVE_ANSWER;
    }

    public static boolean isNotDone(int status) {
        return status == 0;
    }

    public static boolean isUnanswered(int status) {
        return status == UserAnswer.NO_ANSWER;
    }
}
