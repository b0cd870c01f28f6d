/*
 * Lists live-lesson request types, each carrying a description and a parameter map that callers
 * fill through putParam and read through getParams.
 */
package com.obdera.accmobile.home.url;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播接口的枚举类
 */
public enum LiveApi implements RequestParams {
    /**
     * 获取直播列表
     */
    GET_LIVECLASSLIST("获取直播列表"),
    /**
     * 获取直播课程辅导信息
     */
    GET_ZBCOURSEEDUMESSAGE("获取直播课程辅导信息"),
    /**
     * 获取我的直播列表
     */
    GET_MYLIVECLASSLIST("获取我的直播列表"),
    /**
     * 获取网校轮循图
     */
    GET_PICTURE("获取网校轮循图"),
    /**
     * 是否购课
     */
    GET_ISBUYZBCOURSE("是否购课"),
    /**
     * 关注或取消课程
     */
    GET_FOLLOWANDCANCELZBCOURSE("关注或取消课程"),
    /**
     * 获取直播课程详情页
     */
    GET_LIVEDETAIL("获取直播课程详情页"),
    /**
     * 判断是否关注此直播
     */
    GET_ISFOLLOW("判断是否关注此直播"),
    /**
     * 获取直播状态
     */
    GET_ZB_PLAYFLAG("获取直播状态");

    private String description = "";

    private String tag = "";
    /**
     * 请求参数的集合，后期可增加修改删除；
     */
    private Map<String, String> params;

    LiveApi(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public Map<String, String> getParams() {
        // Creates the map on first call; since each constant is one shared instance, entries
        // remain across requests until replaced.
        return params != null ? params : (params = new HashMap<String, String>());
    }

    @Override
    public void putParam(String key, String value) {
        // Removes any earlier value for the key before putting the new one; any exception is
        // printed and not rethrown.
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
    public String getTag() {
        // tag keeps its initial empty string, as no member of this enum assigns it.
        return tag;
    }
}
