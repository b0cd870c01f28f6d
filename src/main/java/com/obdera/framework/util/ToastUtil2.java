package com.obdera.framework.util;

/** The toasts of {@link ToastUtil} under the second name some callers use. */
public class ToastUtil2 extends ToastUtil {
}
