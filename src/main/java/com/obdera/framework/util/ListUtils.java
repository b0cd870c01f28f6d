package com.obdera.framework.util;

/** The list check of {@link ListUtil} under the name some callers use. */
public class ListUtils extends ListUtil {
}
