/*
 * Copies the given map into a new HashMap, so callers can add entries without changing the base; a
 * null base gives an empty map.
 */
package com.obdera.accmobile.jijiao.exam.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试请求的参数表：一张新的可写表，带上给定的参数（可为 null）
 */
public final class ExamParamsBuilder {

    private ExamParamsBuilder() {
    }

    public static Map<String, String> buildParams(Map<String, String> base) {
        Map<String, String> params = new HashMap<String, String>();
        if (base != null) {
            params.putAll(base);
        }
        return params;
    }
}
