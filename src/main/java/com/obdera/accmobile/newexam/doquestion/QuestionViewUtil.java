package com.obdera.accmobile.newexam.doquestion;

/**
 * View rules of a question page, by the screen it was opened from (a cmd of DoQuestionType).
 */
public class QuestionViewUtil {

    /** The "2/5" index of a sub-question is hidden where the sub-question count is. */
    public static boolean isSubIndexHidden(int fromSource) {
        return FromSourceUtil.shouldHideSubCount(fromSource);
    }
}
