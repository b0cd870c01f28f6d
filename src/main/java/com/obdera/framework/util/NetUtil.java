package com.obdera.framework.util;

/** The network checks of {@link NetworkUtil} under the name some callers use. */
public class NetUtil extends NetworkUtil {
}
