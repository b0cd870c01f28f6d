package com.obdera.accmobile.ebook.entity.join_shopping_car;

import java.util.List;

/**
 * 加入购物车的商品列表 (serialised with Gson into the productids parameter).
 */
public class ProductListBean {
    private List<JsonBean> productList;

    public ProductListBean(List<JsonBean> productList) {
        this.productList = productList;
    }

    public List<JsonBean> getProductList() {
        return productList;
    }
}
