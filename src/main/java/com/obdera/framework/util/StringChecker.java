package com.obdera.framework.util;

/** String checks under the name some callers use; the rules of {@link StringUtil}. */
public class StringChecker extends StringUtil {
}
