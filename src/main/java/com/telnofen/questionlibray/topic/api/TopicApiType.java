/*
 * Enumerates the four topic requests. Each constant carries a display label and its own parameter
 * map, and because an enum constant is shared, that map keeps its values across every request of
 * that type.
 */
package com.telnofen.questionlibray.topic.api;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.request.RequestParams;

/**
 * 话题相关的接口
 */

public enum TopicApiType implements RequestParams{
    GetTopicList("话题列表"),/*获取话题列表*/
    GetTopicDetail("获取话题的详情"),
    FocusOrNot("关注话题或者取消关注"),
    GetTopicDetailQuestion("获取话题详情下面的问题");   /*获取问题列表*/

    private String displayName = "";
    private String description = "";
    private Map<String, String> params;

    TopicApiType(String displayName) {
        this.displayName = displayName;
    }
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Map<String, String> getParams() {
        // Until addParam runs, each call returns a new empty map, so writes made to it are not
        // kept.
        if (params == null) {
            return new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // Removing the key before putting it gives the same result as a plain put: the newest
            // value wins.
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getDescription() {
        return description;
    }
}
