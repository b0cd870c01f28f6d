/*
 * Lists the member-center requests. Each constant keeps one lazily created parameter map that
 * stays for the life of the process and is shared by every caller using that constant.
 */
package com.obdera.accmobile.course.url;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MemberRequestType implements RequestParams {
    SHARE_PAGE("分享功能H5热门视频分享"),
    GET_EDU_SUBJECT_PROMPT("获取科目下的提示语"),
    GET_APPOINTMENT("获取预约列表"),
    GET_CLASS_MESSAGE("获取班级信息"),
    GET_APPOINTMENT_MESSAGE("添加预约"),
    ERRATA_DETAIL_INIT("获取勘误详情"),
    GET_ERRATA_LIST("获取勘误列表"),
    UPDATE_ERRATA("添加点击勘误次数"),
    GET_TEMPLE_LIST("获取列表"),
    SUBMIT_DATA("提交数据");

    private String description = "";
    private String remark = "";
    /**
     * Created on first access; enum constants are singletons, so values put here remain until they
     * are overwritten or removed.
     */
    private Map<String, String> params;

    MemberRequestType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }


    /**
     * Replaces any existing value for the key; any exception is printed and swallowed, so this
     * call never throws.
     */
    @Override
    public void putParam(String key, String value) {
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
