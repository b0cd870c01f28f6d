/*
 * A serializable bean for the locally stored user. Every field, including uid, userID and areaId,
 * is a String, whereas LoginAccount keeps the matching values as ints. Saving a logged-in account
 * therefore needs String.valueOf, and reading ids back needs parsing. Nothing here validates the
 * values.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 本地保存的继续教育用户
 */
public class User implements Serializable {

    private String uid;
    private String userID;
    private String memberID;
    private String areaId;
    /**
     * A String here but an int in LoginAccount, so "1" and 1 must be converted before they are
     * compared.
     */
    private String isPay;
    private String openStudy;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getOpenStudy() {
        return openStudy;
    }

    public void setOpenStudy(String openStudy) {
        this.openStudy = openStudy;
    }
}
