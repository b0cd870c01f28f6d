package com.obdera.framework.utils;

import com.obdera.framework.util.ListUtil;

/** The list check of {@link ListUtil} under the name some callers use. */
public class CollectionUtil extends ListUtil {
}
