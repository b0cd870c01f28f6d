/*
 * Holds a medal's fields as strings and exposes some under other names. getId reads medalId,
 * getName reads medalName, getIconUrl reads medalImg, getStatus reads giveStatus and getDetail
 * reads description, while getMedalCnt and getCanApply both read medalCnt. Nothing is parsed, so
 * the caller compares or converts status and counts.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 勋章: giveStatus tells whether it is lit, medalCnt how many may still be applied for.
 */
public class Medal implements Serializable {

    private String medalId;
    private String medalName;
    private String medalImg;
    private String giveStatus;
    /**
     * A string, so sorting by it is lexical unless it is parsed first: "10" sorts before "9".
     */
    private String medalOrder;
    private String medalType;
    private String description;
    /**
     * Text, so a caller testing whether any medals are left must parse it and decide what null or
     * a non-number means.
     */
    private String medalCnt;
    private String createTime;

    public String getId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public String getName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getIconUrl() {
        return medalImg;
    }

    public void setMedalImg(String medalImg) {
        this.medalImg = medalImg;
    }

    public String getStatus() {
        return giveStatus;
    }

    public void setGiveStatus(String giveStatus) {
        this.giveStatus = giveStatus;
    }

    public String getMedalOrder() {
        return medalOrder;
    }

    public void setMedalOrder(String medalOrder) {
        this.medalOrder = medalOrder;
    }

    public String getMedalType() {
        return medalType;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    public String getDetail() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedalCnt() {
        return medalCnt;
    }

    public String getCanApply() {
        return medalCnt;
    }

    public void setMedalCnt(String medalCnt) {
        this.medalCnt = medalCnt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
