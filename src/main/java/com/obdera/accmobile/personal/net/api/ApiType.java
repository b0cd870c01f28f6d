/*
 * Enumerates the personal-centre requests, each constant carrying a fixed description and its own
 * lazily created map of request parameters. Callers fill a constant's map with addParam, and
 * ApiUrlConfig reads it back through getParams when it builds addresses and signatures. Enum
 * constants are single shared instances, so every caller of a constant shares its map, and entries
 * stay between requests until a key is overwritten.
 */
package com.obdera.accmobile.personal.net.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * api类型
 */
public enum ApiType implements RequestParams {
    // 个人主页
    MYINFO_URL("个人主页"),
    // 获取最新动态
    MYSTATE_URL("最新动态"),

    // 获取验证码
    YZM_URL("获取验证码"),
    // 获取用户资料信息
    UserData("获取用户资料信息"),
    // 修改用户信息
    Modify_UserData("修改用户信息"),
    // 修改头像的url
    Modify_UserData_ICON("修改头像"),
    //获取地区信息
    Get_AreaInfo("获取地区信息"),
    //用户账户
    User_Account("用户账户"),
    //用户任务列表
    GET_RECOMMON_TASK("获取推荐任务"),
    //GET_DAY_TASK
    GET_DAY_TASK("获取每日任务"),
    //领取经验
    GET_EXPER_VALUE("领取经验"),
    //用户俱乐部
    MUNBERCLUB("用户俱乐部"),
    //用户等级
    MUNBERGRADE("用户等级"),
    //用户称号说明
    NUMBERDETAIL("用户称号说明"),
    //绑定昵称
    BINDING_NICK("绑定昵称"),
    //获取活动列表
    GET_INVITE("获取活动列表"),
    //获取用户所有未领取任务
    GET_TASKS_NOT_FINISH("获取用户已做未领的任务"),
    //保存看课/做题数据
    SAVE_DO_TASK_DATA("保存看课/做题数据"),
    ;

    private String description = ""; // 描述
    /**
     * No code in this enum assigns it after this initializer, so getRemark always returns the
     * empty string.
     */
    private String remark = "";// 说明
    /**
     * Created on first use by getParams or addParam. Nothing in this enum clears it, so keys set
     * for an earlier request stay visible.
     */
    private HashMap<String, String> extras;// 请求参数

    ApiType(String description) {
        this.description = description;
    }

    /**
     * 描述
     *
     * @return
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * 请求参数
     *
     * @return
     */
    @Override
    public Map<String, String> getParams() {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        return extras;
    }

    /**
     * 添加请求参数
     *
     * @param key
     * @param value
     */
    @Override
    public void addParam(String key, String value) {
        try {
            if (extras == null) {
                extras = new HashMap<String, String>();
            }
            if (extras.containsKey(key)) {
                extras.remove(key);
            }
            extras.put(key, value);
        } catch (Exception e) {
            // A failure is only printed, and the parameter is then missing from the map.
            e.printStackTrace();
        }

    }

    /**
     * 备注
     *
     * @return
     */
    @Override
    public String getRemark() {
        return remark;
    }
}
