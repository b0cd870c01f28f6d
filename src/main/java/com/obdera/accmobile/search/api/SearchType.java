/*
 * Lists the search requests. Each constant carries a description and its own parameter map,
 * created on first use. Callers fill the map through addParam, and the URL factory reads it back
 * through getParams.
 */
package com.obdera.accmobile.search.api;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.request.RequestParams;

/**
 * Request Type
 */
public enum SearchType implements RequestParams {

    GET_SUGGESTWORD("获取提示词"),
    GET_SEARCHINFO("获取搜索信息"),
    GET_HOTWORD("获取热搜词"),
    GET_BUY_COURSE("判断是否购买"),

    GET_RECOMMEND_INFO("推荐信息(知识点)"),

    GET_PICTURE("推荐信息");

    private String description = "";
    /**
     * The map lives as long as the constant. Values added for one request therefore stay in place
     * for the next request of the same type until a later addParam overwrites them.
     */
    private Map<String, String> params;
    private String extra = "";

    SearchType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getExtra() {
        return extra;
    }
}
