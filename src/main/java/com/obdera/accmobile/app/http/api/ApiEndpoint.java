/*
 * Lists the server calls the app makes, each carrying a label and its own map of extra request
 * values. Callers add values such as a user id with addParam, and ApiUrlManager later reads them
 * through getParams while building the query. Each enum constant exists once, so its extras are
 * shared by every request made with that endpoint and persist from one request to the next.
 */
package com.obdera.accmobile.app.http.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ApiEndpoint implements RequestParams
{

    /** 获取私钥 */
    PRIVATE_KEY("获取私钥"),
    /** 用户等级 */
    USER_LEVEL("用户等级"),

    /** 授权设备 */
    ACCOUNT_LEVEL("授权设备"),

    /** 历史设备 */

    HIS_DEVICE("历史设备"),

    /** 修改密码*/
    RESET_PSW("修改密码"),
    
    /** 用户任务 */
    TASK_LEVEL("用户任务"),
    /** 学习报告 */
    LEARN_REPORT("学习报告H5"),
    /** 获取安全域名 */
    GET_ALLOW_DOMAIN("获取允许https的主机"),
    
    
    /** 是否在活动期间 */
    GET_ACTIVITY_DATE("判断活动是否到期"),
    /** 获取活动识别标志 */
    GET_ACTIVITY_TYPE("获取活动类型标识"),
    
    /** 是否需要热修复包 */
    IS_PATCH("应用是否需要热修复");

    /** 接口的描述标签 */
    private String label = "";
    /** 接口的描述 */
    private String description = "";
    /** 接口参数的描述 */
    private Map<String, String> extras;

    /** 添加接口的描述 */
    ApiEndpoint(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        // No code here ever assigns description, so this always returns the empty string.
        return description;
    }

    /** 获取接口的参数描述 */
    @Override
    public Map<String, String> getParams()
    {
        // When nothing has been added, a new empty map is returned but not stored, so entries put
        // into that returned map are lost; only addParam adds entries that stay.
        return extras == null ? new HashMap<String, String>() : extras;
    }

    /** 添加接口的参数 */
    @Override
    public void addParam(String key, String value)
    {
        try
        {
            if (extras == null)
                extras = new HashMap<String, String>();
            // Whether or not the key is removed first, the put below leaves exactly one entry for
            // it, holding the latest value; e.g. addParam("uid","1") then addParam("uid","2")
            // leaves uid=2.
            if (extras.containsKey(key))
                extras.remove(key);
            extras.put(key, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
