/*
 * Names each free-course endpoint and acts as the RequestParams object a request carries. Every
 * constant holds a display label and a query-parameter map that is created on first use. Because
 * enum constants are singletons, that map is shared by all requests of the same kind and keeps
 * values from earlier calls.
 */
package com.obdera.accmobile.coursefree.request.endpoint;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.request.RequestParams;

/**
 * 免费班次模块接口Key
 */
public enum EndpointKey implements RequestParams {

    GET_FREE_DESRIBLE("班次介绍"),
    GET_FREE_CLASS("免费学班次"),
    GET_FREE_STUDY_CATEGORY("获取免费学类别"),
    GET_FREE_MAJOR_EDU_SUB("获取免费学辅导科目"),
    GET_FREE_COURSE_DETAIL("获取班次下的课程信息"),
    GET_STUDENT_HEART("获取学员心声"),
    GET_CLASS_COMPARE("班次对比");

    private String label = "";
    private String remark = "";
    private Map<String, String> params;

    EndpointKey(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Map<String, String> getParams() {
        // Creates the map on first read, so callers such as RequestBuilder.buildParams never get
        // null.
        return this.params == null ? (this.params = new HashMap<String, String>()) : this.params;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            // Removing and then putting has the same effect as a plain put: the latest value for a
            // key wins.
            if (this.params.containsKey(key)) {
                this.params.remove(key);
            }
            this.params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRemark() {
        return remark;
    }
}
