/*
 * Holds one delivery way of an order, with its prices as text and a checked flag that starts
 * false. Four getters read fields under other names: getSpecText gives sendTypeId, getImageUrl
 * gives sendTypeName, getOriginalPrice gives sendTypeDesc, and getPrice gives graduatedPrice.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** A delivery way of an order and its prices. */
public class SkuInfoBean implements Serializable {

    private String sendTypeId;
    private String sendTypeName;
    private String sendTypeDesc;
    private String basePrice;
    private String favorablePrice;
    private String graduatedPrice;
    /**
     * Total as text, stored as set and not summed here from the other prices.
     */
    private String totalPrice;
    /**
     * Starts false. Nothing here keeps only one way checked, so checking one bean leaves the
     * others as they were.
     */
    private boolean checked;

    public String getSpecText() {
        return sendTypeId;
    }

    public void setSendTypeId(String sendTypeId) {
        this.sendTypeId = sendTypeId;
    }

    public String getImageUrl() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public String getOriginalPrice() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getPrice() {
        return graduatedPrice;
    }

    public void setGraduatedPrice(String graduatedPrice) {
        this.graduatedPrice = graduatedPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
