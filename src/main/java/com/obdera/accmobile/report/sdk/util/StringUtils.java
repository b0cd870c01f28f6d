package com.obdera.accmobile.report.sdk.util;

import com.obdera.framework.util.StringUtil;

/** The app's string helpers (StringUtil) under the name the report module's callers use. */
public class StringUtils extends StringUtil {
}
