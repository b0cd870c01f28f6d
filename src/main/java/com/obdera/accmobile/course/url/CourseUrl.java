/*
 * Lists the kinds of course request as RequestParams constants. Each constant carries a Chinese
 * label, which it returns as its description, and its own parameter map, which is created on first
 * use. Enum constants are single shared instances, so parameters put on a constant stay there for
 * every later user until they are replaced.
 */
package com.obdera.accmobile.course.url;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.request.RequestParams;

public enum CourseUrl implements RequestParams {
    MAJOR_LIST("辅导列表"),
    SUBJECT_LIST("购买课程"),
    CWARE("已购课件"),
    VIDEO_LIST("章节列表"),
    HISTORY_ONLINE("获取学习记录"),
    UPLOAD_HISTORY_ONLINE("上传学习记录"),
    FREE_VIDEO_LIST("免费好课列表"),
    GET_VIDEO_CONDITION("获取视频的老师和年份"),
    STUDY_TOOLS("学习工具"),
    COURSE_ALL_COURSE("H5全部课程"),
    COURSE_SUBSCRIB_COURSE("H5订阅的辅导的课程"),
    CWARE_FREE("试听课件"),
    Audition_SEARCH("H5搜索课程"),
    AUDITION_COURSE("首页试听课程"),
    GETZBCODE("获取直播ID"),
    SUBJECT_LIST_LOGIN("购买课程_登录使用"),
    GET_STUDY_TOOLS("获取学习工具"),
    FREE_VIDEO("试听章节");;

    private String label = "";

    private Map<String, String> params;

    /**
     * remark is never assigned anywhere in this enum, so getRemark always returns its initial
     * value.
     */
    private String remark = "";


    CourseUrl(String label) {
        this.label = label;
    }

    @Override
    public String getDescription() {
        return label;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is created lazily, so callers always get a non-null map, and whatever they write
        // to it goes straight into the constant's stored parameters.
        return params == null ? (params = new HashMap<String, String>()) : params;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            if (params == null)
                params = new HashMap<>();
            // Removing the key first and then putting it has the same result as a plain put: the
            // key ends up holding the new value.
            if (params.containsKey(key)) {
                params.remove(key);
            }
            {
                params.put(key, value);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller never sees a failure from
            // putParam.
            e.printStackTrace();
        }

    }

    @Override
    public String getRemark() {
        return remark;
    }
}
