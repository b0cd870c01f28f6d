/*
 * An enum of shopping-cart endpoints that works like OrderApiType: each constant holds a
 * description, an empty extra and a parameter map created on first use. ShoppingUrlFactory signs
 * requests for these constants and writes the common parameters into each constant's shared map,
 * so values stay there between requests.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ShoppingApiType implements RequestParams {

    //购物车相关接口
    SHOPPING_GET_MOBILE_CART("添加、获取购物车"),
    SHOPPING_DELETE_SELECT_COURSE("删除课程"),
    SHOPPING_GET_RECOMMEND_COURSE("获取推荐课程"),
    SHOPPING_GET_ORDER_INIT("生成订单"),
    GET_COURSE_PROMOT_URL("获取结算提示"),
    SAVE_CURSTERMER_PICKUP("保存自提信息"),

    ;

    private String description = "";
    private String extra = "";
    private Map<String, String> params;

    private ShoppingApiType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is created on first access, and the same live map is returned every time.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // Removing the key first means a repeated key keeps only its newest value.
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        }catch (Exception e){
            // Failures are printed and swallowed, and the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public String getExtra() {
        return extra;
    }
}
