/*
 * Serializable holder for a push setting's result: a code and message plus the biz code, user ID,
 * push ID and push flag. All of them are Strings with plain getters and setters that do no
 * checking.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of PushQuesListBean, as the server and the screens hand it over. */
public class PushQuesListBean implements Serializable {
    private String code;
    private String msg;
    private String bizCode;
    private String userID;
    private String pushID;
    /**
     * The flag is a String, not a boolean. Callers must compare it as text, and a null value means
     * it was never set.
     */
    private String isPush;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }
}
