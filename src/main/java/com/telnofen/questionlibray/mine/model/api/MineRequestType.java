/*
 * Lists the personal-page requests as enum constants. Each constant carries a description and a
 * mutable parameter map; MineApiClient fills that map and MineListParser dispatches on the
 * constant.
 */
package com.telnofen.questionlibray.mine.model.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：请求枚举
 */
public enum MineRequestType implements RequestParams {


    ATTENTION("添加、取消关注普通人接口"),
    SYN_PAY_MOBEY("修改提问价格"),
    /**
     * 修改个人信息
     */
    SYN_CSWD_USER_DETAIL("修改个人信息"),

    /**
     * 获取我回答过的问题
     */
    GET_MY_ANSWER_QUESTION("获取我回答过的问题"),

    /**
     * 获取我提问过的问题
     */
    GET_MY_ASK_QUESTION("获取我提问过的问题"),
    /**
     * 获取看过的问题
     */
    GET_BROWSE_QUESTION("获取看过的问题"),
    /**
     * 获取受邀回答的问题
     */
    GET_ADOPT_QUESTION("获取受邀回答的问题"),
    /**
     * 获取ta提问的问题
     */
    GET_OTHER_ASK_QUESTION("获取ta提问的问题"),
    /**
     * 获取ta回答的问题
     */
    GET_OTHER_ANSWER_QUESTION("获取ta回答的问题"),

    /**
     * 获得关注ta,ta关注的人
     */
    GET_ATTENTION_FUN("获取关注ta/ta关注的人"),
    /**
     * 获取关注话题
     */
    GET_CONCERN_TOPIC_LIST("获取某人关注的话题"),

    /**
     * 获取开放平台的课程
     */
    GET_TAX_COURSE("获取开放平台的课程"),
    /**
     * 获取个人最新动态
     */
    GET_PERSON_DYNAMIC("获取个人的最新动态"),

    SYN_USER_DICTION("同步用户信息-点击财税开始需要调用"),
    /**
     * 获取个人主页
     */
    GET_PERSON_DETAIL("获取个人主页"),
    /**
     * 获取个人信息
     */
    GET_PERSON_MESSAGE("获取个人信息"),
    /**
     * 获取列表
     */
    GET_TEMPLE_LIST("获取列表"),
    /**
     * 提交数据
     */
    SUBMIT_DATA("提交数据");

    /**
     * One map per constant, and each constant is a single shared object, so values persist across
     * requests of the same type and are seen by every caller. It is null until the first setParam.
     */
    private Map<String, String> params;

    private String description = "";

    /**
     * Never assigned here, so getTag returns an empty string.
     */
    private String tag = "";

    private MineRequestType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // Before any setParam this returns a new empty map that is not stored, so puts into it are
        // lost.
        return (params == null) ? new HashMap<String, String>() : params;
    }

    /** Same as setParam: the value is kept on the type. */
    @Override
    public void addParam(String key, String value) {
        setParam(key, value);
    }

    @Override
    public void setParam(String key, String value) {
        // Removing the key first does not change what put leaves in the map. Any exception is
        // printed and the value is dropped.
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
    public String getTag() {
        return tag;
    }


}
