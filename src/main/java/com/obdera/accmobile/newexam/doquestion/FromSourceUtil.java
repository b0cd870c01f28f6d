package com.obdera.accmobile.newexam.doquestion;

/**
 * Rules on the screen a question was opened from ("fromSource", a cmd of DoQuestionType).
 */
public class FromSourceUtil {

    /**
     * Questions picked one by one (wrong, favourite and error-prone questions) stand outside their
     * paper and parent question, so neither their number nor the count of the parent's
     * sub-questions is shown.
     */
    public static boolean shouldHideSubCount(int fromSource) {
        return DoQuestionType.isSolutionMode(fromSource) || DoQuestionType.isNoPaging(fromSource)
                || DoQuestionType.isWithoutPoint(fromSource);
    }

    /** The "2/5" index of a sub-question is hidden where the sub-question count is. */
    public static boolean isSubIndexHidden(int fromSource) {
        return shouldHideSubCount(fromSource);
    }

    public static boolean shouldHideQuestionIndex(int fromSource) {
        return shouldHideSubCount(fromSource);
    }

    /** Wrong and favourite questions and the offline paper show the extra parts of the analysis. */
    public static boolean isSolutionExtraEnabled(int fromSource) {
        return DoQuestionType.isSolutionMode(fromSource) || fromSource == 7;
    }
}
