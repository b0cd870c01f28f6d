/*
 * Holds one expert's profile as filled in by ExpertListParser: names, avatar link, introduction, a
 * money amount and several flag fields, all kept as strings. No field has an initial value, so
 * each is null until set, and the parser sets every one with optString, which gives "" for a
 * missing key.
 */
package com.telnofen.questionlibray.ask.entity;

import java.io.Serializable;

public class ExpertInfo implements Serializable {
    private String cueWord;
    private String expertFreeAlert;
    private String headUrl;
    /**
     * Flags such as this one hold the raw server text, not a boolean, so checks against them must
     * compare the exact string the server sends.
     */
    private String isAttention;
    /**
     * Kept as text; no number parsing or currency handling happens in this class.
     */
    private String payMoney;
    private String topicNameStr;
    private String updateTime;
    /**
     * Filled from the JSON key "isVIP", whose casing differs from the field name.
     */
    private String isVip;
    private String createTime;
    private String nickName;
    private String simpleIntroduce;
    private String realName;
    private String userName;
    /**
     * Filled from the JSON key "userID", whose casing differs from the field name.
     */
    private String userId;
    private String isVipFree;

    public String getCueWord() {
        return cueWord;
    }

    public void setCueWord(String cueWord) {
        this.cueWord = cueWord;
    }

    public String getExpertFreeAlert() {
        return expertFreeAlert;
    }

    public void setExpertFreeAlert(String expertFreeAlert) {
        this.expertFreeAlert = expertFreeAlert;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getTopicNameStr() {
        return topicNameStr;
    }

    public void setTopicNameStr(String topicNameStr) {
        this.topicNameStr = topicNameStr;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsVipFree() {
        return isVipFree;
    }

    public void setIsVipFree(String isVipFree) {
        this.isVipFree = isVipFree;
    }

}
