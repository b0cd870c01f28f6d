/*
 * Carries one shipping address, or the post details of an order, as text fields behind getters and
 * setters. Several accessors reach a field under another field's name: getPostCode, getRealAmount
 * and getCreateTime return fullAddress, currentSelect and tagUrl. The order-named getters at the
 * end return address fields. Pairs of setters share one field (setCreateTime and setTagUrl,
 * setPostHisID and setReceiverPhone, setFullName and setPayType, setMobile and setInvoiceContent,
 * setFullAddress and setPostCode), so whichever runs last decides the value.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** A shipping address of the user (or the post info of an order); tagUrl is the order page it was chosen for. */
public class OrderInfoBean implements Serializable {

    /**
     * Record id of the address. setReceiverPhone and getReceiverPhone reach this same field, so a
     * value written under either name is read back under both.
     */
    private String postHisID;
    private String userID;
    private String fullName;
    private String mobile;
    private String phone;
    private String email;
    private String provinceID;
    private String provinceName;
    private String cityID;
    private String cityName;
    private String areaID;
    private String areaName;
    private String address;
    /**
     * Full address line. Both setFullAddress and setPostCode write it and getPostCode reads it, so
     * setFullAddress("x") followed by getPostCode() gives "x".
     */
    private String fullAddress;
    private String zipcode;
    /**
     * Default flag kept as text exactly as set. Nothing here turns it into a boolean, and
     * getInvoiceTitle reads the same value.
     */
    private String isDefault;
    private String useful;
    /**
     * Stored by setCurrentSelect and readable only through getRealAmount.
     */
    private String currentSelect;
    private String postInfoStr;
    private String postTime;
    private String updateTime;
    /**
     * Delivery way id and name as text. No link to any SkuInfoBean is kept or checked here.
     */
    private String sendTypeID;
    private String sendTypeName;
    /**
     * Written by both setTagUrl and setCreateTime and read by getCreateTime, so the later of the
     * two writes is the value returned.
     */
    private String tagUrl;

    public String getPostHisID() {
        return postHisID;
    }

    public void setPostHisID(String postHisID) {
        this.postHisID = postHisID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The address screen reads the district name here (see {@link #getCancelReason()}). */
    public String getPhone() {
        return areaName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns fullAddress, the field setFullAddress writes. The zip code is kept apart in zipcode,
     * behind its own getter.
     */
    public String getPostCode() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * No check is made, so any text, including null or an empty string, is stored as the default
     * flag.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    /**
     * Returns the currentSelect text as given to setCurrentSelect.
     */
    public String getRealAmount() {
        return currentSelect;
    }

    public void setCurrentSelect(String currentSelect) {
        this.currentSelect = currentSelect;
    }

    public String getPostInfoStr() {
        return postInfoStr;
    }

    public void setPostInfoStr(String postInfoStr) {
        this.postInfoStr = postInfoStr;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSendTypeID() {
        return sendTypeID;
    }

    public void setSendTypeID(String sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    /**
     * Returns tagUrl: after setTagUrl("a") and then setCreateTime("b"), this gives "b".
     */
    public String getCreateTime() {
        return tagUrl;
    }

    public void setCreateTime(String createTime) {
        this.tagUrl = createTime;
    }

    /**
     * Writes the same field as setCreateTime and replaces whatever that stored.
     */
    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    // The address edit screen reads and hands on an address through the order bean's slots:
    // receiverPhone is the record id, payType the name, invoiceContent the mobile, postCode the
    // full address line, invoiceTitle the default flag, cancelReason/finishTime the province name
    // and id, city/province the city name and id, phone/userName the district name and id,
    // orderId the detail line. Each slot holds the address value the list's parser stored.

    public String getReceiverPhone() {
        return postHisID;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.postHisID = receiverPhone;
    }

    public String getPayType() {
        return fullName;
    }

    public void setPayType(String payType) {
        this.fullName = payType;
    }

    public String getInvoiceContent() {
        return mobile;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.mobile = invoiceContent;
    }

    public void setPostCode(String postCode) {
        this.fullAddress = postCode;
    }

    public String getInvoiceTitle() {
        return isDefault;
    }

    public String getCancelReason() {
        return provinceName;
    }

    public String getFinishTime() {
        return provinceID;
    }

    public String getCity() {
        return cityName;
    }

    public String getProvince() {
        return cityID;
    }

    public String getUserName() {
        return areaID;
    }

    public String getOrderId() {
        return address;
    }
}
