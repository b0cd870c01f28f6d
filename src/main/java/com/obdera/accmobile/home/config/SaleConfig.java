/*
 * Holds the sales detail page address in a static field that can be changed.
 */
package com.obdera.accmobile.home.config;

/**
 * 描述：销售详情地址
 */
public class SaleConfig {
    public static    String saleUrl = "http://sale.example/xuanke/index.shtm?areaId=111&res=mobile";
}
