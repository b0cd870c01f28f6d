/*
 * Each constant names one course endpoint and is itself the RequestParams object handed to
 * requests. It carries a Chinese label and its own lazily created parameter map, which callers
 * fill before the URL builder reads and extends it. Because enum constants are single shared
 * instances, that map is shared by every request made with the same constant.
 */
package com.obdera.accmobile.coursenew.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum CourseApi implements RequestParams {

    // 学习工具
    STUDY_TOOL("学习工具"),
    // 获取学习工具
    GET_STUDY_TOOLS("获取学习工具"),
    // 已购课
    MYSUBJECT_LIST("已购课"),
    // 已购课课件
    CWARE("已购课件"),
    // 获取直播ID
    GETZBCODE("获取直播ID"),
    // 免费好课列表
    FREE_VIDEO_LIST("免费好课列表"),
    // 最后看课时位置
    GET_NEXT_BEGIN_TIME("最后看课位置"),
    // 保存最后播放位置
    SAVE_NEXT_BEGIN_TIME("保存最后播放位置"),
    // 免费课件
    CWARE_FREE("免费课件"),
    // 获取联报班课程
    COURSE_GET_JOIN_CLASS_BY_USERID("获取用户联报班课程");


    private String label = "";

    private CourseApi(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Lives on the enum constant, so keys put for one request remain for later requests with the
     * same constant unless they are overwritten.
     */
    private Map<String, String> params;

    @Override
    public Map<String, String> getParams() {
        // Created on first access, so callers never receive null.
        return params == null ? (params = new HashMap<>()) : params;
    }

    @Override
    public void putParam(String key, String value) {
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

    /**
     * Only ever set to the empty string here, so getRemark returns "".
     */
    private String remark = "";

    @Override
    public String getRemark() {
        return remark;
    }
}
