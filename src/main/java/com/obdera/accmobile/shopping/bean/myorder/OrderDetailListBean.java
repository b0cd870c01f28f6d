/*
 * Holds one product line of an order: name, price and count, all strings that are set and read
 * unchanged.
 */
package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/** A product of an order. */
public class OrderDetailListBean implements Serializable {

    private String productName;
    private String productPrice;
    /**
     * Count as text. OrderListBean keeps its own productNum as text too, and nothing here ties the
     * two together.
     */
    private String productNum;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }
}
