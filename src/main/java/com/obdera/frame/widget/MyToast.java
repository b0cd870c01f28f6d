package com.obdera.frame.widget;

import com.obdera.framework.util.ToastUtil;

/** The toasts of {@link ToastUtil} under the name some callers use. */
public class MyToast extends ToastUtil {
}
