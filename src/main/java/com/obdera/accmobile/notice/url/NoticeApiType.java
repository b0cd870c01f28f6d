/*
 * Enumerates the notice endpoints as RequestParams, each constant carrying a fixed description and
 * its own map of query parameters. Because enum constants are single shared instances, parameters
 * added to one constant stay there for every later use of it, by all callers.
 */
package com.obdera.accmobile.notice.url;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum NoticeApiType implements RequestParams {

    GET_MESSAGESTUDENT("获取消息"),
    GET_MESSAGEDETAIL("获取消息详情接口"),
    GET_MYCLASSI("获取我的班级"),
    INSERT_MESSAGETEACHER("老师发布留言");

    private Map<String, String> params;
    private String description = "";

    private String remark = "";

    private NoticeApiType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // Before any addParam, a new empty map is returned each time, so entries put into it are
        // not kept.
        if (params == null) {
            return new HashMap<String, String>();
        } else {
            return params;
        }
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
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
    public String getRemark() {
        return remark;
    }
}
