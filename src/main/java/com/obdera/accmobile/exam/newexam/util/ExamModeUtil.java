package com.obdera.accmobile.exam.newexam.util;

/**
 * What each "cmd" of the old engine's DoQuestionActivity means: 0 a paper (new or continued),
 * 1 a done paper's details, 2 a paper redone, 5/6 wrong questions (by subject / by point),
 * 7/8 favourite questions (by subject / by point), 9 a point test, 10 a single question.
 */
public class ExamModeUtil {

    public static boolean isPaperMode(int cmd) {
        return cmd == 0 || cmd == 1 || cmd == 2;
    }

    /** A paper being answered can be paused and saved. */
    public static boolean isPausable(int cmd) {
        return cmd == 0 || cmd == 2;
    }

    public static boolean isErrorMode(int cmd) {
        return cmd == 5 || cmd == 6;
    }

    public static boolean isFavoriteMode(int cmd) {
        return cmd == 7 || cmd == 8;
    }

    /** Wrong and favourite questions are the member's own questions, read from the server. */
    public static boolean isMemberQuestionMode(int cmd) {
        return isErrorMode(cmd) || isFavoriteMode(cmd);
    }

    public static boolean isDeletableMode(int cmd) {
        return isMemberQuestionMode(cmd);
    }

    public static boolean isSpecialMode(int cmd) {
        return cmd == 9 || cmd == 10;
    }
}
