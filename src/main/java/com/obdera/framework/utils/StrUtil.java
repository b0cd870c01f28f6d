package com.obdera.framework.utils;

import com.obdera.framework.util.StringUtil;

/** The string checks of {@link StringUtil} under the name some callers use. */
public class StrUtil extends StringUtil {
}
