/*
 * Holds one push message as plain get/set pairs, filled from a push Bundle by PushMessageFactory,
 * from a server list by PushResponseParser, or from a database row by PushMessageDao. Only fields
 * that match jpush_message columns are saved and read back; type, messageID and questionID come
 * from the push extras but have no column. Serializable lets instances pass through Java
 * serialization.
 */
package com.obdera.c.model;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    /**
     * 信息类型
     **/
    private String type;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 信息id
     **/
    private String messageID;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }


    /**
     * 信息内容
     **/
    private String msg;

    /**
     * 问题id
     **/
    private String questionID;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * uid has a setter but no getter here; PushMessageDao writes the uid from PushManager instead
     * of this field.
     */
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * msgID has a getter but no setter in this class, so save writes whatever this field holds and
     * queryMessages never restores it.
     */
    private String msgID;

    public String getMsgID() {
        return this.msgID;
    }

    /**
     * 是否已读
     **/
    private int isRead;

    /**
     * Stored as an integer column; 0 means unread, markRead and markAllRead set it to 1, and
     * queryMessages lists 0 before 1.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** 推送类型 **/
    private String pushStyle;
    /** 推送的内容 --**/
    private String pushContent;
    /** 连接的URL **/
    private String url;
    /** 发布者 **/
    private String publisher;
    /** 推送类型的名 **/
    private String styleName;
    /** 推送内容类型名 **/
    private String categoryName;

    /** 推送日期 **/
    private String pushDate;
    /** 推送的pushid **/
    private String pushID;
    /** 点击后动作 **/
    private String pushAction;
    /** 推送类型 **/
    private String pushCategory;
    /** 消息动作 **/
    private String action;
    /** 行号 **/
    private String rowNum;
    /** 推送标题 **/
    private String pushTitle;
    /** 推送数据 **/
    private String pushData;

    public String getPushStyle() {
        return pushStyle;
    }

    public void setPushStyle(String pushStyle) {
        this.pushStyle = pushStyle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Kept as text here and in the table, so ordering by pushDate in queryMessages compares
     * strings, and save passes it to DateUtil.daysSince for the 30-day check.
     */
    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    /**
     * pushID is the key the DAO uses to find, update, mark and delete rows; the factory sets it
     * from the JPush message id, then overwrites it with the extras data value, or an empty string
     * when data parses but lacks it.
     */
    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getPushAction() {
        return pushAction;
    }

    public void setPushAction(String pushAction) {
        this.pushAction = pushAction;
    }

    public String getPushCategory() {
        return pushCategory;
    }

    public void setPushCategory(String pushCategory) {
        this.pushCategory = pushCategory;
    }

    /**
     * action decides storage: save skips two command actions, and both save and queryMessages drop
     * empty values and the three CAU_ values.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }
}
