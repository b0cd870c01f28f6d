package com.obdera.accmobile.newexam.doquestion;

/**
 * What each "cmd" of NewExamDoQuestionActivity means (the codes ExamSignHelper gives question codes,
 * icons and keys for):
 * 1 self-made exam, 2 chapter practice, 3 point practice, 4 chapter exam, 5 big-data paper,
 * 6 one-to-one topic, 7 offline paper, 8-10 and 16 centre papers, 11/13 wrong questions (by subject /
 * by point), 12/14 favourite questions (by subject / by point), 15 question record, 17 error-prone
 * questions, 18 error-prone questions of a paper, 19/20 high-frequency points, 21 past paper,
 * 22 record continued, 23 pushed questions, 24 paper redone.
 */
public class DoQuestionType {

    /** Papers the server builds on a POST to CREATE. */
    public static boolean isCreatePaper(int cmd) {
        return cmd == 1 || cmd == 2 || cmd == 3 || isRealPaper(cmd) || cmd == 19 || cmd == 20
                || cmd == 23 || cmd == 24;
    }

    /** Papers with a paper view id of an exam centre. */
    public static boolean isRealPaper(int cmd) {
        return (cmd >= 7 && cmd <= 10) || cmd == 16 || cmd == 21;
    }

    public static boolean needCenterID(int cmd) {
        return isRealPaper(cmd);
    }

    /** Whole papers read through ExamSignHelper.createRequest. */
    public static boolean isModePaper(int cmd) {
        return cmd == 4 || cmd == 5 || cmd == 6;
    }

    public static boolean isErrorBook(int cmd) {
        return cmd == 11 || cmd == 13;
    }

    public static boolean isCollectBook(int cmd) {
        return cmd == 12 || cmd == 14;
    }

    /** Wrong and favourite questions open with their analysis. */
    public static boolean isSolutionMode(int cmd) {
        return isErrorBook(cmd) || isCollectBook(cmd);
    }

    /** Paged loads: a whole book is read page by page; a point's questions come with its chapter and point. */
    public static boolean isPaging(int cmd) {
        return cmd == 11 || cmd == 12;
    }

    public static boolean isNoPaging(int cmd) {
        return cmd == 17;
    }

    public static boolean isWithoutPoint(int cmd) {
        return cmd == 18;
    }

    public static boolean isGroupByType(int cmd) {
        return isRealPaper(cmd);
    }

    /** Practice that can be left and continued later. */
    public static boolean needSaveUndone(int cmd) {
        return cmd == 1 || cmd == 2 || cmd == 3 || cmd == 4 || cmd == 19 || cmd == 20 || cmd == 24;
    }

    /** The offline paper keeps its favourites on the device. */
    public static boolean isLocalCollect(int cmd) {
        return cmd == 7;
    }

    public static boolean isChapterPoint(int cmd) {
        return cmd == 2 || cmd == 3;
    }

    public static boolean isHighFrequency(int cmd) {
        return cmd == 19 || cmd == 20;
    }

    public static boolean isAlwaysCollected(int cmd) {
        return isCollectBook(cmd);
    }

    public static boolean isCollectHidden(int cmd) {
        return cmd == 23;
    }
}
