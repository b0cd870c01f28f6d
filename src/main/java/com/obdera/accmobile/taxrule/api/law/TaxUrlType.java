package com.obdera.accmobile.taxrule.api.law;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum TaxUrlType implements RequestParams {
    /** 最新法规 */
    TAX_MAIN("最新法规"),
    /** 更多最新法规 */
    TAX_MORE_NEWS("更多最新法规"),
    /** 收藏法规 */
    TAX_COLLECT("收藏法规"),
    /** 获取收藏法规 */
    TAX_GET_FAVOURITE("获取收藏法规"),
    /** 地理位置 */
    AREA_LIST("地理位置"),
    /** 法规分类 */
    REGULATION("法规分类"),
    /** 颁布单位 */
    Issuing_Organization("颁布单位"),
    /** 搜索 */
    TAX_SEARCH("搜索");

    private String title = "";
    private String desc = "";
    /**
     * Each enum constant is a single shared instance, so parameters set here stay on that request
     * type until they are overwritten.
     */
    private HashMap<String, String> params;

    private TaxUrlType(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is made on first use and kept, so parameters added through it (addParam, put)
        // stay on the constant like those set through setParam.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public void setParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap();
            }
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
