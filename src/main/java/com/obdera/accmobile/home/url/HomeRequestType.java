/*
 * Lists the home-module endpoints as enum constants that serve as RequestParams for the request
 * classes and URL factories. Each constant carries a description, a tag and its own parameter map.
 * putParam, addParam and put all write that same map, and nothing here removes entries. Since each
 * constant is a single instance for the whole app, every request of one type reads and writes one
 * shared map.
 */
package com.obdera.accmobile.home.url;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页接口的枚举类。Each constant is one shared object: the params a request puts in its map stay
 * there and are sent again with the next request of the same type unless overwritten.
 */
public enum HomeRequestType implements RequestParams {
    GET_NEWSCONTENT("获取资讯内容"),
    GET_DISPLAYITEM("获取首页栏目"),
    GET_COUNTDOWN_INTERFACE("获取考试倒计时"),
    SIGN_DATA("获取签到日期"),
    SIGN_IN("签到"),
    JIKAO_JIANJIE("机考简介"),
    JIKAO_LOGIN("机考登录"),
    QUANZHEN_MONI("全真模拟"),
    MEDAL_LIST("勋章列表"),
    MEDAL_STATE_CHANGE("点亮勋章"),
    GET_START_TEACHER("明星老师"),
    GET_FIRST_COLUMN("一级栏目"),
    GET_SECOND_COLUMN("二级栏目"),
    GET_THIRD_COLUMN("三级栏目"),
    GET_FORTH_COLUMN("四级栏目"),
    GET_SPEC_MESSAGE("获取自定义显示栏目中的特定信息"),
    GET_RANDOM_MESSAGE("随机获取栏目信息"),
    GET_ESSEL_DISPLAY_ITEM("获取精华栏目"),
    GET_COLUMN_BREAK("栏目更新"),
    INSERT_RECORD_GLANCE("记录浏览"),
    GET_IS_COLLECTION_NEWS("是否收藏资讯"),
    ADD_COLLECTION_NEWS("收藏资讯"),
    CANCEL_COLLECTION_NEWS("取消收藏资讯"),
    GET_BOTTOM_CONTROL("底部导航"),
    GET_WECHAT_LIVE_LIST("微信直播列表"),
    HOME_GET_BACKGROUND_FUNCTION("首页功能模块"),
    GET_HOTVIDEO("热门短视频"),
    HOME_GET_FREE_AUDITION("免费试听"),
    GET_DIS_MESSAGE_LIST("获取自定义显示栏目"),
    HOME_GET_TEACHER_LIST("名师列表"),
    HOME_GET_MAJOR_ID_LIST("专业列表"),
    HOME_GET_EXAM_STAGE_LIST("考试阶段列表"),
    HOME_GET_NEWS_BY_AREAID("地区资讯"),
    GET_HOME_ACTIVITY("首页活动弹窗"),
    DUIBALOGIN("积分商城登录"),
    GET_TOPIC_TYPE_UR("论坛帖子分类"),
    FORUM_GETPROFILESSTATUS("论坛用户状态"),
    FORUM_GETTOKEN_URL("论坛登录令牌"),
    FORUM_ADD_TOPIC_UR("论坛发帖");

    private String description = "";

    /**
     * tag is never reassigned here, so getTag returns its initial value for every constant.
     */
    private String tag = "";

    /** 请求参数的集合，请求与地址工厂共用同一个 */
    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * The description is the only value that differs per constant; each map starts empty.
     */
    HomeRequestType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map itself, not a copy, so edits made through it change what later
        // requests of this type see.
        return params;
    }

    @Override
    public void putParam(String key, String value) {
        // putParam, addParam and put behave the same: each overwrites any earlier value under that
        // key, and none removes keys.
        params.put(key, value);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getTag() {
        return tag;
    }
}
