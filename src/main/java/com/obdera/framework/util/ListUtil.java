package com.obdera.framework.util;

import java.util.Collection;

/** Whether a list is null or empty. */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
