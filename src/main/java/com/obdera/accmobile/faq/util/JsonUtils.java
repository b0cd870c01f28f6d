/*
 * Parses JSON into the given class with a new Gson on each call, returning null instead of
 * throwing on any failure.
 */
package com.obdera.accmobile.faq.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        T bean = null;
        try {
            bean = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return bean;
    }
}
