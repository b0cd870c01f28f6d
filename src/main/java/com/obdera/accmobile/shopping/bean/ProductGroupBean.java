package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;
import java.util.List;

/** A group of cart items shown under one heading, with its select-all state. */
public class ProductGroupBean implements Serializable {

    private List<OrderProductBean> products;
    private boolean allSelected;

    public List<OrderProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductBean> products) {
        this.products = products;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }
}
