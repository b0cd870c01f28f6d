package com.obdera.framework.util;

/** The short prompts of {@link ToastUtil} under the name some callers use. */
public class PromptUtil extends ToastUtil {
}
