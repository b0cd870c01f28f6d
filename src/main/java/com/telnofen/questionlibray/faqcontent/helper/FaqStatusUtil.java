/*
 * Maps question status codes, the strings "1" to "6", to yes/no answers used when deciding what a
 * question page allows.
 */
package com.telnofen.questionlibray.faqcontent.helper;

/**
 * 问题状态辅助类
 */
public class FaqStatusUtil {
    /**
     * 是否为待回答的题
     */
    public static boolean isActiveStatus(String status) {
        // Only "1" and "2" count as still open for answers; a null status throws
        // NullPointerException in the switch.
        switch (status) {
            case "1":
                return true;
            case "2":
                return true;
            case "3":
                return false;
            case "4":
                return false;
            case "5":
                return false;
            case "6":
                return false;
            default:
                return false;
        }
    }

    /**
     * True only for "2"; like isActiveStatus, it throws on null.
     */
    public static boolean isDesignatedStatus(String status) {
        switch (status) {
            case "2":
                return true;
            case "3":
                return false;
            case "4":
                return false;
            case "5":
                return false;
            default:
                return false;
        }
    }

    public static boolean isSpecifiedExpert(String status)
    {
        // Gives the same result as isDesignatedStatus but returns false for null, because equals
        // is called on the literal.
        return "2".equals(status);
    }

    /** Whether the asker may still add to the question: while it waits for answers. */
    public static boolean canAppend(String status) {
        // Delegates to isActiveStatus, so it also throws on null.
        return isActiveStatus(status);
    }
}
