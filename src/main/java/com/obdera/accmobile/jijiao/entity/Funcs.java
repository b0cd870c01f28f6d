/*
 * A serializable bean for one home-page entry: its id, name, image, order number, type and url,
 * all as strings. The accessors only store and return values, so empty or null entries pass
 * through unchanged.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 首页的一个功能入口
 */
public class Funcs implements Serializable {

    private String id;
    private String name;
    private String image;
    /**
     * Kept as a String, so any numeric ordering needs parsing; compared as text, "10" sorts before
     * "2".
     */
    private String orderNo;
    private String type;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
