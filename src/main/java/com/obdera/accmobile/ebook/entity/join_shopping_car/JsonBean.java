package com.obdera.accmobile.ebook.entity.join_shopping_car;

/**
 * 加入购物车的一个商品: the number of pieces and the product id, sent as part of the productids JSON.
 */
public class JsonBean {
    private int productNum;
    private int productId;

    public JsonBean(int productNum, int productId) {
        this.productNum = productNum;
        this.productId = productId;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getProductId() {
        return productId;
    }
}
