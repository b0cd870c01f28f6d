package com.obdera.framework.util;

/** String checks under the second name some callers use; the same rules as {@link StringUtil}. */
public class StringUtil2 extends StringUtil {

    /** Only digits, at least one. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
