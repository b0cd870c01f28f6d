/*
 * Returns its argument unchanged, or throws a NullPointerException with no message for null.
 */
package com.obdera.accmobile.app.misc;

/**
 * 空对象检查工具类
 */

public class NullCheck {

    public static <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }
}
