/*
 * Holds one coupon of the user as text fields (ids, names, type, amounts, dates, flags and an
 * image URL) plus a selected flag, each behind a plain getter and setter. None of the setters
 * checks or converts its value. Amount and date fields stay as the strings given, and flags keep
 * whatever text was set. The selected flag starts false, unlike the ticked state of a cart item,
 * which starts true.
 */
package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/** A coupon (voucher) of the user. */
public class ProductBean implements Serializable {

    /**
     * voucherId and voucherSN are separate text fields, and neither is checked here for null or
     * empty values.
     */
    private String voucherId;
    private String voucherSN;
    private String voucherName;
    private String mobileVoucherName;
    private String voucherType;
    /**
     * Discount amount as text. Any arithmetic on it needs a parse first, and a null or blank value
     * will not parse.
     */
    private String voucherDiscount;
    /**
     * reachMoney is stored as text, and nothing here relates it to voucherDiscount.
     */
    private String reachMoney;
    private String userID;
    private String detail;
    private String detailID;
    private String canGiveOther;
    private String canUseCard;
    private String enjoyVIP;
    private String excludeType;
    /**
     * Dates and times (expirationDate, getTime, issueDate, useTime) are kept as strings in
     * whatever format they were set. Nothing here parses or compares them.
     */
    private String expirationDate;
    private String getTime;
    /**
     * Image address as text; nothing here checks its form.
     */
    private String imageURL;
    /**
     * isSingle, isUsed and isValid are text flags with no enforced set of values, so reading them
     * means comparing strings.
     */
    private String isSingle;
    private String isUsed;
    private String isValid;
    private String issueDate;
    private String useDesc;
    private String useTime;
    /**
     * Primitive boolean, so it is false on a new bean until setSelected(true) runs.
     */
    private boolean selected;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getVoucherSN() {
        return voucherSN;
    }

    public void setVoucherSN(String voucherSN) {
        this.voucherSN = voucherSN;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getMobileVoucherName() {
        return mobileVoucherName;
    }

    public void setMobileVoucherName(String mobileVoucherName) {
        this.mobileVoucherName = mobileVoucherName;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setVoucherDiscount(String voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    public String getReachMoney() {
        return reachMoney;
    }

    public void setReachMoney(String reachMoney) {
        this.reachMoney = reachMoney;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getCanGiveOther() {
        return canGiveOther;
    }

    public void setCanGiveOther(String canGiveOther) {
        this.canGiveOther = canGiveOther;
    }

    public String getCanUseCard() {
        return canUseCard;
    }

    public void setCanUseCard(String canUseCard) {
        this.canUseCard = canUseCard;
    }

    public String getEnjoyVIP() {
        return enjoyVIP;
    }

    public void setEnjoyVIP(String enjoyVIP) {
        this.enjoyVIP = enjoyVIP;
    }

    public String getExcludeType() {
        return excludeType;
    }

    public void setExcludeType(String excludeType) {
        this.excludeType = excludeType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(String isSingle) {
        this.isSingle = isSingle;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Plain write on this bean alone: ticking one coupon leaves every other coupon's flag as it
     * was.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
