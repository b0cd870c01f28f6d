package com.obdera.framework.utils;

import com.obdera.framework.util.ToastUtil;

/** The toasts of {@link ToastUtil} under the name some callers use. */
public class ToastHelper extends ToastUtil {
}
