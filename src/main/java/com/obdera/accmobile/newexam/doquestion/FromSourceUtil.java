package com.obdera.accmobile.newexam.doquestion;

/**
 * Rules on the screen a question was opened from ("fromSource", a cmd of DoQuestionType).
 */
public class FromSourceUtil {

    /**
     * Questions picked one by one (wrong, favourite and error-prone questions) stand outside their
     * parent question, so the count of its sub-questions is not shown.
     */
    public static boolean shouldHideSubCount(int fromSource) {
        return DoQuestionType.isSolutionMode(fromSource) || DoQuestionType.isNoPaging(fromSource)
                || DoQuestionType.isWithoutPoint(fromSource);
    }
}
